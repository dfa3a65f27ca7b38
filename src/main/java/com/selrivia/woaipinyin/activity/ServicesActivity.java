/*
 * Shows a contact page with the title passed under INTENT_TITLE, a background image loaded from a
 * drawable with Glide, and a fixed line of text giving a complaint phone number. onCreate finds
 * the views first and then fills them.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivia.woaipinyin.R;

import com.bumptech.glide.Glide;

import listener.OnExitListener;

import zuo.biao.library.base.BaseActivity;

/**
 * 联系我们
 */
public class ServicesActivity extends BaseActivity implements OnExitListener {
    public String title;
    public ImageView bgPic;
    public TextView reportText;

    public static Intent createIntent(Context context, String title) {
        return new Intent(context, ServicesActivity.class).putExtra("INTENT_TITLE", title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity, this);

        intent = getIntent();
        // title reads the same INTENT_TITLE extra that createIntent puts in.
        title = getIntent().getStringExtra("INTENT_TITLE");
        initView();
        // showContent must come after initView, because it uses bgPic and reportText, which
        // initView finds.
        showContent();
        initData();
    }

    public void initView() {
        autoSetTitle();
        bgPic = findView(R.id.iv_bg_pic);
        reportText = findView(R.id.tvReport);
    }

    public void showContent() {
        Glide.with(context).load(R.drawable.me_sever).into(bgPic);
        reportText.setText("举报/投诉电话：100-0000-0000");
    }

    public void initData() {
    }

    @Override
    public void onExit(boolean stay) {
        if (stay) {
            return;
        }
        finish();
    }
   
}
