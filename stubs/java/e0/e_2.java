package e0;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's time-select listener under its obfuscated name (not served
 * by any registry): told the picked time.
 */
public interface e_2 {
    void a(Date date, View v);
}
