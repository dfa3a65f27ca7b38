package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaipinyin.R;

/**
 * Description 购买提示弹框：点“我知道了”后不再弹出
 */
public class BuyHintDialog extends BaseDialog {

    public Button btnConfirm;

    public BuyHintDialog(Activity activity) {
        super(activity, R.layout.dialog_buy_hint);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        init();
    }

    @Override
    public void initViews() {
        super.initViews();
        btnConfirm = findViewById(R.id.confirm_btn);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SPUtils.getInstance().put("SHOW_BUY_HINT_DIALOG", true);
        dismiss();
    }
}
