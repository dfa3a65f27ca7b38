package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's time-select listener (not served by any
 * registry): told the picked time.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
