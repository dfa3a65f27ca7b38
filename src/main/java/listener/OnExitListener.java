/*
 * Single-method interface, so a lambda can serve as the listener.
 */
package listener;

/**
 * A screen's answer to an exit gesture: stay, or leave.
 */
public interface OnExitListener {
    void onExit(boolean stay);
}
