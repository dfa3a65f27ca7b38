package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivia.woaipinyin.R;

import listener.OnExitListener;

import appsupport.ApiService;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.WebViewActivity;

public class MyAboutActivity extends BaseActivity implements OnExitListener, View.OnClickListener {

    public ImageView headImage;
    public LinearLayout versionLayout;
    public LinearLayout protocolLayout;
    public LinearLayout privacyPolicyLayout;
    public TextView versionText;
    public TextView copyrightText;
    /**
     * Read from the INTENT_USER_ID extra set by getStartIntent and kept at 0 when it is missing.
     */
    public long userId = 0;

    public static Intent getStartIntent(Context context, long userId, String title) {
        return new Intent(context, MyAboutActivity.class)
                .putExtra("INTENT_USER_ID", userId)
                .putExtra("INTENT_TITLE", title);
    }

    @Override
    public void onExit(boolean stay) {
        if(stay){
            // A true stay argument increments userId and refreshes on the UI through runUiThread instead of
            // closing. Only false finishes the activity.
            updateUserId(userId + 1);
            return;
        }
        finish();
    }

    /**
     * auto set  Layout
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about_activity, this);
        userId = (intent = getIntent()).getLongExtra("INTENT_USER_ID", userId);
        initComponents();
        showVersionInfo();
        initExtra();
    }

    public void initExtra() {

    }

    /**
     * Registers this activity as the click listener for the protocol and privacy rows only, so
     * onClick receives just those two ids.
     */
    public final void bindViews() {
        versionText = findViewById(R.id.tv_version);
        headImage = findViewById(R.id.ivSettingHead);
        versionLayout = findViewById(R.id.ll_version);
        protocolLayout = findViewById(R.id.ll_protocol);
        privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);
        copyrightText = findViewById(R.id.tv_copyright);
        copyrightText.setText("示例工作室\nCopyright©2020-至今");
        protocolLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
    }
    /**
     * 初始化组件
     */
    public void initComponents() {
        autoSetTitle();
        bindViews();
    }

    public final void updateUserId(long userId) {
        this.userId = userId;
        runUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Falls back to "1.0.0" when the package lookup fails or returns a null or empty version name.
     */
    public final String getVersionName(Context context){
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if(versionName == null || versionName.length() <= 0){
                return "1.0.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public void showVersionInfo() {
        versionText.setText(getVersionName(context));
        versionText.setTextColor(getResources().getColor(R.color.topbar_bg_black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_privacy_policy:
                //隐私条款
                toActivity(WebViewActivity.createIntent(context,"隐私条款",ApiService.getAttachmentHtmlUrl("privacyPolicy")));
                break;
            case R.id.ll_protocol:
                //用户协议
                toActivity(WebViewActivity.createIntent(context,"用户协议",ApiService.getAttachmentHtmlUrl("userAgreement")));
                break;
        }
    }
}
