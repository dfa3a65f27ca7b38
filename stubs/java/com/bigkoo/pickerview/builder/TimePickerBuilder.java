/*
 * type is kept but never read, so the dialog always picks hour and minute, unlike the library's
 * builder, which shows the fields type turns on.
 */
package com.bigkoo.pickerview.builder;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Stand-in for Android-PickerView's time picker builder (not served by any
 * registry): shows an hour and minute picker and tells the listener the picked time.
 */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean[] type;
    public TimePickerDialog dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute, second are picked. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Builds the picker. */
    public TimePickerBuilder build() {
        Calendar now = Calendar.getInstance();
        dialog = new TimePickerDialog(context, (view, hour, minute) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            listener.onTimeSelect(picked.getTime(), view);
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        return this;
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }
}
