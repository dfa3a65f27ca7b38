/*
 * Wraps an AlertDialog built at construction; each button calls the listener with the request code
 * and whether it was the positive one, and the positive text defaults to 确定.
 */
package widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for ZBLibrary's confirm dialog (not served by any registry): a title, a message, a
 * positive and an optional negative button; a tap tells the listener which, with the request code.
 */
public class ConfirmDialog {
    public final AlertDialog dialog;

    public ConfirmDialog(Context context, String title, String message, boolean showNegative,
                         int requestCode, OnDialogButtonClickListener listener) {
        this(context, title, message, showNegative, "确定", requestCode, listener);
    }

    public ConfirmDialog(Context context, String title, String message, boolean showNegative,
                         String positiveText, int requestCode, OnDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, (d, which) -> listener.onDialogButtonClick(requestCode, true));
        if (showNegative) {
            builder.setNegativeButton("取消", (d, which) -> listener.onDialogButtonClick(requestCode, false));
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int requestCode, boolean isPositive);
    }
}
