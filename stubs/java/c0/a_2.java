package c0;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

import e0.e_2;

/**
 * Stand-in for Android-PickerView's time picker builder under its obfuscated name (not served by
 * any registry): shows an hour and minute picker and tells the listener the picked time.
 */
public class a_2 {
    public final Context context;
    public final e_2 listener;
    public boolean[] type;
    public TimePickerDialog dialog;

    public a_2(Context context, e_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute, second are picked. */
    public a_2 b(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Builds the picker. */
    public a_2 a() {
        Calendar now = Calendar.getInstance();
        dialog = new TimePickerDialog(context, (view, hour, minute) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            listener.a(picked.getTime(), view);
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        return this;
    }

    /** Shows the picker. */
    public void t() {
        dialog.show();
    }
}
