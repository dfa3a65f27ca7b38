/*
 * Shows a full-screen splash, then after 500 ms reloads the stored user, opens MainTabActivity and
 * finishes itself with a fade.
 */
package com.selrivia.woaipinyin.activity;

import android.os.Bundle;
import android.os.Handler;

import com.selrivia.woaipinyin.R;

import listener.OnExitListener;

import app.storage.UserManager;

import com.gyf.immersionbar.ImmersionBar;

import zuo.biao.library.base.BaseActivity;

public class SplashActivity extends BaseActivity implements OnExitListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();

        setContentView(R.layout.splash_activity, this);
        // The Handler runs the delayed task on the looper of the main thread, where onCreate is
        // called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash the user has left starts no main screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The user is reloaded before MainTabActivity starts, so the main screen opens
                // with the current login state.
                UserManager.getInstance().reload();
                startActivity(MainTabActivity.newIntent(SplashActivity.this));
                finish();
            }
        }, 500);
    }

    @Override
    public void onExit(boolean stay) {
        // When stay is true the splash stays; when it is false the splash closes.
        if (stay) {
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish, so leaving the splash uses the fade and
        // hold animations instead of the default.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
