/*
 * Declares the single state START.
 */
package in.xiandan.countdowntimer;

/**
 * Stand-in for the countdown timer library's state (not served by any registry).
 */
public enum TimerState {
    START
}
