// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview): the numbers minValue..maxValue as wheel items.
package com.jzxiang.pickerview.adapters;

import android.content.Context;

public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public CharSequence getItemText(int index) {
        // An out-of-range index gives empty text here, null in the library.
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : "";
    }
}
