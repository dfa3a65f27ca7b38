/*
 * Carries no data: the boolean constructor ignores its argument, so both constructors build
 * identical events.
 */
package event;

/**
 * Asks its subscribers to show their content again, e.g. after the stored user has changed.
 */
public class RefreshEvent {
    public RefreshEvent() {
    }

    public RefreshEvent(boolean refresh) {
    }
}
