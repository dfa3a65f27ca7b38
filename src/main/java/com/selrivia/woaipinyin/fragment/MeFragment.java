/*
 * Shows the account page: a login prompt or the member ID and VIP state, plus entries for buying
 * membership, customer service, more apps, about and settings. onCreateView binds views and
 * listeners and registers for sticky LoginEvent. onResume asks the server for the current user
 * each time, saves it through UserManager and redraws the membership area. Clicks read the stored
 * user, and the avatar, membership, about and settings entries send users without an openId to the
 * login screen first. The more-apps red dot is hidden by a flag kept in SPUtils across launches.
 */
package com.selrivia.woaipinyin.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.LoginActivity;
import com.selrivia.woaipinyin.activity.MoreAppActivity;
import com.selrivia.woaipinyin.activity.MyAboutActivity;
import com.selrivia.woaipinyin.activity.RechargeActivity;
import com.selrivia.woaipinyin.activity.ServicesActivity;
import com.selrivia.woaipinyin.activity.SettingActivity;
import com.selrivia.woaipinyin.model.User;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

import app.storage.UserManager;

import widget.ConfirmDialog;

import event.LoginEvent;

import util.JsonUtil;
import util.LogUtil;

import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseFragment;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, ConfirmDialog.OnDialogButtonClickListener {

    public ImageView settingHead;
    /**
     * Shows "ID:" followed by the member ID after a successful user request.
     */
    public TextView idText;
    public ImageView vipFlag;
    /**
     * Holds the membership text chosen in requestUserInfo, such as days left or expired.
     */
    public TextView vipStatus;
    public LinearLayout openMemberLayout; // 开通会员布局
    public LinearLayout serverLayout; // 客服服务布局
    public LinearLayout moreAppLayout; // 更多应用布局
    public LinearLayout aboutLayout; // 关于
    public LinearLayout settingLayout; // 设置
    public TextView redPoint; // 更多应用小红点
    public TextView loginRegisterText; // 登录/注册
    /**
     * Read once in onCreateView. onClick fetches a fresh user from UserManager instead of using
     * this field.
     */
    public User user;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Finishes the activity only when the dialog is confirmed with action index 0. Cancelled
     * dialogs and any other index do nothing.
     */
    @Override
    public void onDialogButtonClick(int actionIndex, boolean isSave) {
        if (!isSave) {
            return;
        }
        switch (actionIndex) {
            case 0:
                finishActivity();
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    public void initData() {
        System.out.println();
    }

    public void setClickListeners() {
        settingHead.setOnClickListener(this);
        openMemberLayout.setOnClickListener(this);
        serverLayout.setOnClickListener(this);
        moreAppLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        loginRegisterText.setOnClickListener(this);
    }

    public void findViews() {
        settingHead = findView(R.id.ivSettingHead);
        idText = findView(R.id.tv_id_no);
        vipFlag = findView(R.id.iv_vip_flag);
        vipStatus = findView(R.id.tv_vip_status);
        openMemberLayout = findView(R.id.ll_open_member);
        serverLayout = findView(R.id.ll_server);
        moreAppLayout = findView(R.id.ll_more_app);
        aboutLayout = findView(R.id.ll_about);
        settingLayout = findView(R.id.ll_setting);
        redPoint = findView(R.id.ic_red_point);
        loginRegisterText = findView(R.id.tv_login_register);

        // Once the more-apps entry has been opened, the stored flag keeps the red dot invisible
        // whenever this view is built again.
        if (SPUtils.getInstance().getBoolean("SHOW_PINYIN_RED_POINT_MEFRAGMENT")) {
            redPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes the activity held in context, not only this fragment.
     */
    public final void finishActivity() {
        context.finish();
    }

    /**
     * 更新登录状态
     *
     * @param isLoginOrRegister 是否登录或注册
     */
    public void updateLoginState(boolean isLoginOrRegister) {
        // true shows only the login/register text and hides the VIP badge, ID and status. false
        // shows those three and hides the login text.
        if (isLoginOrRegister) {
            vipFlag.setVisibility(View.GONE);
            idText.setVisibility(View.GONE);
            vipStatus.setVisibility(View.GONE);
            loginRegisterText.setVisibility(View.VISIBLE);
        } else {
            vipFlag.setVisibility(View.VISIBLE);
            idText.setVisibility(View.VISIBLE);
            vipStatus.setVisibility(View.VISIBLE);
            loginRegisterText.setVisibility(View.GONE);
        }
    }

    /**
     * 实时请求用户信息
     */
    public void requestUserInfo() {
        // No progress dialog is shown here. A body that parses to null leaves every view as it
        // was.
        ApiService.requestUserInfo(0, new ResponseCallback() {
            @Override
            public void onResponse(int actionId, String rawResponse, Exception error) {
                try {
                    JSONObject responseJson = JsonUtil.parseObject(rawResponse);
                    if (responseJson != null) {
                        // This uses the same success rule as the literacy table request: an
                        // Integer status equal to HttpCodes.SUCCESS_CODE and success true.
                        if (responseJson.get("status") != null
                                && ((Integer) responseJson.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                && responseJson.get("success") != null && (boolean) responseJson.get("success")) {
                            JSONObject dataObject = responseJson.getJSONObject("data");
                            User userInfo = null;
                            if (dataObject != null) {
                                userInfo = JsonUtil.toObject(dataObject, User.class);
                            }
                            // A successful response without a data object, or one that does not
                            // convert to a User, is treated as logged out.
                            if (userInfo != null) {
                                updateLoginState(false);

                                // 根据最新的用户信息重新设置指定参数
                                UserManager.getInstance().saveUser(userInfo);
                                // The user is saved before the views are filled, so onClick's next
                                // UserManager read already sees the new openId.
                                idText.setText("ID:" + userInfo.getMemberId());

                                // Branch order decides the text. For example, a status other than
                                // INVALID, not lifetime, with memberDays 5 gives "5天后到期".
                                // memberDays 0 with memberHours 3 gives "1天内到期", and both at 0
                                // give the expired text with me_vip2. A null status leaves the
                                // badge and text as they were.
                                if (userInfo.getMemberStatus() != null) {
                                    if ("INVALID".equalsIgnoreCase(userInfo.getMemberStatus())) {
                                        Glide.with(context)
                                                .load(R.drawable.me_vip2)
                                                .into(vipFlag);
                                        vipStatus.setText("会员已到期");
                                    } else {
                                        if (userInfo.isLifeMember()) {
                                            Glide.with(context)
                                                    .load(R.drawable.me_vip1)
                                                    .into(vipFlag);
                                            vipStatus.setText("终身会员");
                                        } else {
                                            if (userInfo.getMemberDays() > 0) {
                                                Glide.with(context)
                                                        .load(R.drawable.me_vip1)
                                                        .into(vipFlag);
                                                vipStatus.setText(userInfo.getMemberDays() + "天后到期");
                                            } else {
                                                if (userInfo.getMemberHours() > 0) {
                                                    Glide.with(context)
                                                            .load(R.drawable.me_vip1)
                                                            .into(vipFlag);
                                                    vipStatus.setText("1天内到期");
                                                } else {
                                                    Glide.with(context)
                                                            .load(R.drawable.me_vip2)
                                                            .into(vipFlag);
                                                    vipStatus.setText("会员已到期");
                                                }
                                            }
                                        }
                                    }
                                }
                                // The colour is applied even when memberStatus is null. getColor
                                // can throw Resources.NotFoundException, which is the only
                                // exception type the catch below handles.
                                vipStatus.setTextColor(getResources().getColor(R.color.indicator_enter));
                            } else {
                                updateLoginState(true);
                            }
                        } else {
                            // 请求失败处理
                            if (responseJson.get("msg") != null) {
                                NoticeUtils.showToast((String) responseJson.get("msg"));
                            }
                            // A failed request shows the layout of the stored login state and the
                            // server message.
                            User stored = UserManager.getInstance().getUser();
                            // A null stored user or an empty openId shows the login layout.
                            // Otherwise the ID and VIP views stay visible with whatever text they
                            // last held.
                            updateLoginState(stored == null || StringUtils.isEmpty(stored.getOpenId()));
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so a login finished after onCreateView is taken into account.
        User user = UserManager.getInstance().getUser();
        Intent intent = null;
        switch (v.getId()) {
            // 点击头像
            case R.id.ivSettingHead:// 点击登录/注册
            // Both the avatar and the login text lead to login only for users without an openId.
            // Logged-in users get no navigation at all.
            case R.id.tv_login_register:
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    // 未登录用户
                    intent = LoginActivity.newIntent(context);
                } else {
                    return;
                }
                break;
            // 点击开通会员布局
            case R.id.ll_open_member:
                // Logged-out users go to login. Logged-in users go to the recharge screen with the
                // "会员" title.
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    // 未登录用户
                    intent = LoginActivity.newIntent(context);
                } else {
                    intent = RechargeActivity.newIntent(context, "会员");

                }
                break;
            case R.id.ll_server:
                // Customer service opens without any login check.
                intent = ServicesActivity.createIntent(context,"联系客服");
                break;
            case R.id.ll_more_app:
                // Starts its own activity and returns early so the shared toActivity(intent) below is
                // skipped. It also stores the flag so the red dot stays hidden next time.
                toActivity(MoreAppActivity.newIntent(context, "更多产品"));
                // 已展示过
                SPUtils.getInstance().put("SHOW_PINYIN_RED_POINT_MEFRAGMENT", true);
                redPoint.setVisibility(View.INVISIBLE);
                return;
            case R.id.ll_about:
                // About and settings below both use the same openId check before opening.
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    // 未登录用户
                    intent = LoginActivity.newIntent(context);
                } else {
                    intent = MyAboutActivity.getStartIntent(context,0L,"关于我们");
                }
                break;
            case R.id.ll_setting:
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    // 未登录用户
                    intent = LoginActivity.newIntent(context);
                } else {
                    intent = SettingActivity.createIntent(context);

                }
                break;
            default:
                // Unknown ids return before toActivity. Every case that breaks out of the switch
                // has already set a non-null intent.
                return;
        }
        toActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.me_fragment);
        k = false;
        user = UserManager.getInstance().getUser();
        EventBus.getDefault().register(this);

        findViews();

        initData();
        setClickListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered in onDestroyView to match the registration in onCreateView, so a recreated
        // view registers again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Any LoginEvent, whatever it carries, switches to the login/register layout. The next
        // requestUserInfo response can switch it back.
        if (event != null) {
            updateLoginState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("updateUserInfo", "MeFragment onResume");
        // Requests again on every resume, including returns from the login, recharge or settings
        // screens started by onClick, so the membership area follows the server.
        requestUserInfo();
    }


}
