package com.altavel.dumbo.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击
 * Passes a click on to onNoDoubleClick only if at least one second has gone by since the last
 * click it passed on, so a quick second tap does not send a request twice.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
