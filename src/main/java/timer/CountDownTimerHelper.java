/*
 * Wraps one CountDownTimer built in the constructor and forwards its ticks and its finish to the
 * listener.
 */
package timer;

import android.os.CountDownTimer;

/**
 * Counts down on the main thread, telling its listener each interval, at the end, and on stop.
 */
public class CountDownTimerHelper {
    public CountDownListener listener;
    public CountDownTimer timer;

    public CountDownTimerHelper(long millisInFuture, long interval) {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    /**
     * Must be set before start or stop: every callback and stop call the listener without a null
     * check.
     */
    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        // Cancels and then reports onCancel itself, even when the timer had already finished or
        // was never started.
        timer.cancel();
        listener.onCancel();
    }
}
