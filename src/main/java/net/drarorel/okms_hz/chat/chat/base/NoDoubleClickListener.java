/*
 * Click listener that forwards a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME
 * milliseconds of elapsed realtime have passed since the last forwarded click.
 */
package net.drarorel.okms_hz.chat.chat.base;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于 MIN_CLICK_DELAY_TIME 时忽略后一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 marks the first click. Example: after a click forwarded at 5000 ms,
        // a click at 5800 is dropped and one at 6001 passes; 6000 is dropped because the test is
        // strictly greater. Dropped clicks don't move lastClickTime.
        if (lastClickTime == 0 || currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
