/*
 * Keeps the hour, minute and second pickers within a total of MAX_SECONDS by resetting the minute
 * and second ranges after every change. intervalSetting must run once first: it fixes the hour
 * range and attaches one shared listener that calls limit for whichever picker changed.
 */
package com.example.jetecmonitor.Model.NumberPicker;

import android.widget.NumberPicker;

/**
 * 記錄間隔的時、分、秒選擇器：總秒數須符合INTER的五位數，且至少一秒
 */
public class NumberPickerLimiter {
    // INTER carries five digits, so 99999 s (27 h 46 min 39 s) is the longest interval.
    private static final int MAX_SECONDS = 99999;
    private NumberPicker hour, min, sec;

    public NumberPickerLimiter(NumberPicker hour, NumberPicker min, NumberPicker sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public void intervalSetting() {
        hour.setMinValue(0);
        hour.setMaxValue(MAX_SECONDS / 3600);
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> limit();
        hour.setOnValueChangedListener(listener);
        min.setOnValueChangedListener(listener);
        sec.setOnValueChangedListener(listener);
        limit();
    }

    //依目前的時、分限制其他選擇器的範圍
    private void limit() {
        // Example: hour 27 leaves 99999 - 97200 = 2799 s, so minutes top out at min(59, 46) = 46;
        // at 46 minutes, 39 s remain, so seconds top out at 39.
        int left = MAX_SECONDS - hour.getValue() * 3600;
        min.setMinValue(0);
        min.setMaxValue(Math.min(59, left / 60));
        // NumberPicker clamps its value when its max is lowered, so this reads the already clamped
        // minute.
        left -= min.getValue() * 60;
        // 0 h 0 min needs at least one second.
        sec.setMinValue(hour.getValue() == 0 && min.getValue() == 0 ? 1 : 0);
        sec.setMaxValue(Math.min(59, left));
    }
}
