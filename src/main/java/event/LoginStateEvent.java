/*
 * Carries one flag fixed at construction; receivers read it through isLogout and cannot change it.
 */
package event;

/**
 * Tells the main screen which course tab to show: true reopens the grade chooser.
 */
public class LoginStateEvent {
    private final boolean logout;

    public LoginStateEvent(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }
}
