/*
 * onCreate sets context and fragmentManager, and setContentView looks up R.id.tvBaseTitle, so
 * autoSetTitle shows a title only after such a layout is set. Dialog and toast calls go through
 * runUiThread, which drops them once onDestroy has set destroyed. The progress dialog is made once
 * and reused with a new message, and finish plays exitAnim only when it is positive.
 */
package zuo.biao.library.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selrivia.woaipinyin.R;

import listener.OnExitListener;

/**
 * Stand-in for ZBLibrary's BaseActivity (not served by any registry), with the members the app's
 * screens call, under the names they call them: the title bar, a progress dialog, starting
 * screens, toasts.
 */
public abstract class BaseActivity extends FragmentActivity {
    public BaseActivity context;
    public Intent intent;
    /** The title bar, R.id.tvBaseTitle, if the layout has one. */
    public TextView tvBaseTitle;
    /** The exit animation of finish(). */
    public int exitAnim;
    public FragmentManager fragmentManager;
    public OnExitListener onExitListener;
    public ProgressDialog progressDialog;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvBaseTitle = findViewById(R.id.tvBaseTitle);
    }

    public void setContentView(int layoutResID, OnExitListener listener) {
        setContentView(layoutResID);
        onExitListener = listener;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /** Shows the "INTENT_TITLE" extra in the title bar. */
    public void autoSetTitle() {
        String title = getIntent().getStringExtra("INTENT_TITLE");
        if (tvBaseTitle != null && title != null && !title.isEmpty()) {
            tvBaseTitle.setText(title);
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    /** Shows the progress dialog with this message. */
    public void showProgressDialog(int stringResId) {
        runUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(getString(stringResId));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    /** Dismisses the progress dialog, if one is showing. */
    public void dismissProgressDialog() {
        runUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /** Starts the screen of this intent. */
    public void toActivity(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** A short toast. */
    public void showShortToast(String message) {
        runUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public BaseActivity getActivity() {
        return this;
    }

    /** Runs on the main thread unless the screen is gone. */
    public void runUiThread(Runnable runnable) {
        if (!destroyed) {
            runOnUiThread(runnable);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (exitAnim > 0) {
            overridePendingTransition(0, exitAnim);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        destroyed = true;
        super.onDestroy();
    }
}
