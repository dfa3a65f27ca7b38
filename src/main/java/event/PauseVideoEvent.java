/*
 * Carries a single flag set at construction and read through isPause; it never changes.
 */
package event;

/**
 * Asks the screen's player to pause.
 */
public class PauseVideoEvent {
    private final boolean pause;

    public PauseVideoEvent(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }
}
