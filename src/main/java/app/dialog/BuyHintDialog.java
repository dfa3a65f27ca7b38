/*
 * When the listener set here fires, it stores SHOW_BUY_HINT_DIALOG as true in the default SPUtils
 * preferences and then closes the dialog.
 */
package app.dialog;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

/**
 * Description 购买提示弹框：点“知道了”后不再弹出
 */
public class BuyHintDialog extends TipsImgDialog {

    public BuyHintDialog(Activity activity) {
        super(activity);
        setListener(() -> {
            SPUtils.getInstance().put("SHOW_BUY_HINT_DIALOG", true);
            dismiss();
        });
    }
}
