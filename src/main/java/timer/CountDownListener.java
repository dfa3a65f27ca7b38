/*
 * onCancel comes only from CountDownTimerHelper.stop; the Android timer itself never reports a
 * cancel.
 */
package timer;

/**
 * What a CountDownTimerHelper reports: each tick with the time left, the end, and a stop.
 */
public interface CountDownListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
