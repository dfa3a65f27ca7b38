/*
 * Every method forwards its text unchanged to ToastUtils.showShort, so errors, warnings, tips and
 * plain messages all look alike and last equally long; none adds a prefix, colour or icon.
 */
package appsupport;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short messages to the user. Each name the screens use shows a short toast.
 */
public class NoticeUtils {
    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showError(String msg) {
        showToast(msg);
    }

    public static void showWarning(String msg) {
        showToast(msg);
    }

    public static void showTip(String msg) {
        showToast(msg);
    }
}
