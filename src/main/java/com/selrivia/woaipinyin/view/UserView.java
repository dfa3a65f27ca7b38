/*
 * Builds its row as a single bare TextView in createView and, in bindView, shows the member ID
 * after an ID: prefix, or empties the text when the user is null.
 */
package com.selrivia.woaipinyin.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivia.woaipinyin.model.User;

import zuo.biao.library.base.BaseView;

/**
 * One row of the member list: the member's ID.
 */
public class UserView extends BaseView<User> {
    public TextView idView;

    public UserView(Activity context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View createView() {
        idView = new TextView(context);
        return idView;
    }

    @Override
    public void bindView(User user) {
        idView.setText(user == null ? "" : "ID:" + user.getMemberId());
    }
}
