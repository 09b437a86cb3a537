// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview): told when a wheel starts and ends scrolling.
package com.jzxiang.pickerview.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
