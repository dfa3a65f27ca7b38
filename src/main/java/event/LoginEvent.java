package event;

/**
 * Posted when the user logs out, so the screens show the logged-out state.
 */
public class LoginEvent {
}
