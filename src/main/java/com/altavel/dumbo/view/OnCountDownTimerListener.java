package com.altavel.dumbo.view;

/**
 * Callbacks of CountDownTimerSupport.
 */
public interface OnCountDownTimerListener {

    /** Once per interval with the time still to run. */
    void onTick(long millisUntilFinished);

    /** When the full time has run out. */
    void onFinish();

    /** When a running or paused countdown is reset before it finished. */
    void onCancel();
}
