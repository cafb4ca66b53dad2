package com.altavel.dumbo.view;

import android.os.CountDownTimer;

/**
 * 可暂停的倒计时
 * A countdown that can be paused and resumed. start() counts from the full time, pause() keeps
 * the time left and resume() goes on from it; reset() stops and goes back to the full time,
 * ready for start() again.
 */
public class CountDownTimerSupport {

    private enum TimerState { IDLE, RUNNING, PAUSED }

    private final long millisInFuture;
    private final long countDownInterval;
    private long millisUntilFinished;
    private TimerState state = TimerState.IDLE;
    private CountDownTimer timer;
    private OnCountDownTimerListener listener;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts from the full time; does nothing while running or paused. */
    public void start() {
        if (state != TimerState.IDLE) {
            return;
        }
        millisUntilFinished = millisInFuture;
        run();
    }

    public void pause() {
        if (state == TimerState.RUNNING) {
            timer.cancel();
            state = TimerState.PAUSED;
        }
    }

    public void resume() {
        if (state == TimerState.PAUSED) {
            run();
        }
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
        }
        boolean wasCounting = state != TimerState.IDLE;
        state = TimerState.IDLE;
        if (wasCounting && listener != null) {
            listener.onCancel();
        }
    }

    private void run() {
        state = TimerState.RUNNING;
        timer = new CountDownTimer(millisUntilFinished, countDownInterval) {
            @Override
            public void onTick(long millisLeft) {
                millisUntilFinished = millisLeft;
                if (listener != null) {
                    listener.onTick(millisLeft);
                }
            }

            @Override
            public void onFinish() {
                state = TimerState.IDLE;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }
}
