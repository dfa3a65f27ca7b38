/*
 * Study home screen with four entry tiles, each passing login and membership checks before it
 * opens its activity. initViews binds the views from the inflated layout, and setClickListeners
 * makes this fragment the click handler for all of them, so onClick dispatches on the view id. The
 * video tile only requires a logged-in user. The letter, tone-rule and syllable-practice tiles
 * also require a VALID membership through checkMemberAndStart.
 */
package com.selrivia.woaipinyin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.LoginActivity;
import com.selrivia.woaipinyin.activity.MainTabActivity;
import com.selrivia.woaipinyin.activity.PinYinAndLetterActivity;
import com.selrivia.woaipinyin.activity.ReadPractiseActivity;
import com.selrivia.woaipinyin.activity.TheToneRulesActivity;
import com.selrivia.woaipinyin.activity.VideoCourseActivity;
import com.selrivia.woaipinyin.model.User;

import java.util.Objects;

import app.storage.UserManager;

import zuo.biao.library.base.BaseFragment;

public class XuePinYinFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivTop;
    public RelativeLayout videoLayout,letterLayout,ruleLayout,practiceLayout;
    public long clickTime = 0;
    public String needJumpPage = null;


    public static XuePinYinFragment newInstance() {
        XuePinYinFragment fragment = new XuePinYinFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initData() {

    }

    /**
     * Must run after initViews, because these fields stay null until findView fills them.
     */
    public void setClickListeners() {
        ivTop.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
    }

    public void initViews() {
        ivTop = findView(R.id.iv_top);
        videoLayout = findView(R.id.rlyt_video);
        letterLayout = findView(R.id.rlyt_letter);
        ruleLayout = findView(R.id.rlyt_rule);
        practiceLayout = findView(R.id.rlyt_practice);
    }

    /**
     * 检查会员状态并直接跳转或弹出提示框
     */
    public final void checkMemberAndStart(Intent intent) {
        User user = UserManager.getInstance().getUser();
        // A null user or an empty openId counts as logged out: the intent passed in is discarded
        // and the login screen opens instead.
        if (user == null || StringUtils.isEmpty(user.getOpenId())) {
            intent = LoginActivity.newIntent(context);
            toActivity(intent);
        } else {
            // Only a status equal to VALID, ignoring case, passes. A null or any other status
            // opens the recharge dialog on the host activity. That cast needs the host to be
            // MainTabActivity; a null activity makes requireNonNull throw NullPointerException.
            if (user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus())) {
                toActivity(intent);
            } else {
                //会员过期
                MainTabActivity mainTabActivity = (MainTabActivity) Objects.requireNonNull(getActivity());
                mainTabActivity.showRechargeDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        User user = UserManager.getInstance().getUser();
        Intent intent;
        // ivTop is registered as a listener but has no case here, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.rlyt_video:
                //视频教学
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    intent = LoginActivity.newIntent(context);
                    toActivity(intent);
                } else {
                    // The video course checks only for login and skips the membership check; it
                    // also calls startActivity directly instead of toActivity.
                    startActivity(new Intent(context, VideoCourseActivity.class));
                }
                break;
            case R.id.rlyt_letter:
                //声母韵母
                intent = PinYinAndLetterActivity.createIntent(context, 1);
                checkMemberAndStart(intent);
                break;
            case R.id.rlyt_rule:
                //声调规则
                intent = TheToneRulesActivity.newIntent(context, 1);
                checkMemberAndStart(intent);
                break;
            case R.id.rlyt_practice:
                //音节拼读练习
                intent = ReadPractiseActivity.createIntent(context, 1L, "请选择要练习的音节");
                checkMemberAndStart(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must be set before initViews looks up the tiles, and setClickListeners must
        // come after initViews.
        setContentView(R.layout.xuepinyin_fragment);
        k = false;
        arguments = getArguments();
        initViews();
        initData();
        setClickListeners();
        return view;
    }
}
