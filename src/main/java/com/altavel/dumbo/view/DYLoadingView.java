/*
 * One ValueAnimator sweeps progress from 0 to 1 and back without end, and each update invalidates
 * the view. onDraw places the two balls at mirrored points from that value. The running flag, not
 * the animator, decides whether anything is drawn, so stop() blanks the view on the next frame.
 */
package com.altavel.dumbo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抖音式加载动画
 * Two balls, red and cyan, that swap places again and again between start() and stop(). The
 * view draws nothing while stopped.
 */
public class DYLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;
    private boolean running;

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With REVERSE, a swap takes 400 ms and the return takes another 400 ms, with no jump at
        // the turn.
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        running = true;
        // Skipping start() when the animator is already started keeps a second call from
        // restarting it at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
        invalidate();
    }

    public void stop() {
        running = false;
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // A 100×20 view gives radius min(25, 10) = 10, so the centres travel between x = 10 and x
        // = 90. They meet at 50 when progress is 0.5, with cyan drawn over red.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float from = radius;
        float to = getWidth() - radius;
        float y = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FF355E"));
        canvas.drawCircle(from + (to - from) * progress, y, radius, paint);
        paint.setColor(Color.parseColor("#00F0FF"));
        canvas.drawCircle(to - (to - from) * progress, y, radius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
