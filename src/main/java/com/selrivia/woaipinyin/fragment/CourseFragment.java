/*
 * A course home page with two entries and a change-textbook link. Creating the view first makes
 * sure a stored GradeSelection with a non-zero grade exists, writing 1/1/1 otherwise. Each entry
 * click checks the current user's member status: a case-insensitive "VALID" opens the activity,
 * and anything else asks the host MainTabActivity to show its recharge dialog. The change-textbook
 * link posts LoginStateEvent(true) on EventBus.
 */
package com.selrivia.woaipinyin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.MainTabActivity;
import com.selrivia.woaipinyin.activity.NewWordsAfterClassActivity;
import com.selrivia.woaipinyin.activity.ReadTextDirectoryActivity;
import com.selrivia.woaipinyin.model.User;

import org.greenrobot.eventbus.EventBus;

import app.storage.UserManager;

import bean.GradeSelection;
import event.LoginStateEvent;

import zuo.biao.library.base.BaseFragment;

public class CourseFragment extends BaseFragment  implements View.OnClickListener {

    public RelativeLayout bookLayout;
    public RelativeLayout letterLayout;

    public TextView changeTextbookView;

    public long timestamp = 0;
    public String selectedValue = null;
    
    public static CourseFragment createInstance() {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.course_fragment);
        k = false;

        // A stored selection whose grade is 0 counts as missing and is replaced, so later screens
        // always see grade, term and textbook of at least 1.
        if (UserManager.getInstance().getTextBook() == null || UserManager.getInstance().getTextBook().getGrade() == 0) {
            GradeSelection localGradeSelection = new GradeSelection();
            localGradeSelection.setGrade(1);
            localGradeSelection.setTerm(1);
            localGradeSelection.setTextbook(1);
            UserManager.getInstance().saveTextBook(localGradeSelection);
        }
        arguments = getArguments();
        initView();
        initData();
        initListener();
        return view;
    }
    
    
    public void initView() {

        bookLayout = findView(R.id.rlyt_course_book);
        letterLayout = findView(R.id.rlyt_course_letter);
        changeTextbookView = findView(R.id.tv_change_textbook);
    }

    public void initListener() {
        bookLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        changeTextbookView.setOnClickListener(this);
    }

    public void initData() {
    }
    
    @Override
    public void onClick(View v) {

        // Read once per click. It may be null, which is treated the same as a non-member.
        User user = UserManager.getInstance().getUser();

        switch (v.getId()) {
            case R.id.rlyt_course_book:
                if (user != null) {

                    // The null check comes before equalsIgnoreCase so a null status falls through
                    // to the recharge dialog. "valid" and "VALID" both pass.
                    if (user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus())) {
                        Intent intent = NewWordsAfterClassActivity.createIntent(context, 1);
                        toActivity(intent);
                    } else {
                        ((MainTabActivity)context).showRechargeDialog();
                    }
                } else {
                    ((MainTabActivity)context).showRechargeDialog();
                }
                break;
            case R.id.rlyt_course_letter:
                if (user != null) {

                    if (user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus())) {
                        Intent letterIntent = ReadTextDirectoryActivity.createIntent(context, "目录");
                        toActivity(letterIntent);
                    } else {
                        ((MainTabActivity)context).showRechargeDialog();
                    }
                } else {
                    ((MainTabActivity)context).showRechargeDialog();
                }
                break;
            case R.id.tv_change_textbook:
                 // Carries true, whereas ChooseGradeFragment's confirm posts false, so subscribers
                 // can tell the two requests apart by the flag.
                 EventBus.getDefault().post(new LoginStateEvent(true));
                break;
        }
    }



}
