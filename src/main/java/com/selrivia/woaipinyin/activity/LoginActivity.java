/*
 * Login screen that offers WeChat authorization or, when WeChat is not installed, a login by a
 * cached device identifier. onCreate records the activity in AppActivityTracker, creates an IWXAPI
 * and then binds the login and back buttons. Tapping login sends a SendAuth request when WeChat is
 * installed; otherwise a dialog offers one-tap login through loginWithImei or opens an app store
 * page for WeChat. loginWithImei posts the identifier to requestLogin, and on success it saves the
 * User, opens MainTabActivity and tags crash reports with the member id. The back press, the back
 * button and onExit(false) each pop the tracker entry before finishing.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.User;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import listener.OnExitListener;
import callback.ResponseCallback;

import tracker.AppActivityTracker;

import app.storage.UserManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import util.JsonUtil;
import util.LogUtil;

import com.gyf.immersionbar.ImmersionBar;

import appsupport.ApiService;
import appsupport.AppUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;
import appsupport.WxApiHolder;

import app.dialog.MemberOutdateDialog;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.base.BaseModel;

public class LoginActivity extends BaseActivity implements View.OnClickListener, OnExitListener {
    private ImageView loginButton;
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * Staying does nothing; leaving pops the tracker entry and closes the screen.
     */
    @Override
    public void onExit(boolean stay) {
        if (stay) {
        } else{
            //close activity
            AppActivityTracker.getInstance().popActivity();
            finish();
        }
    }

    /**
     * Created in onCreate and used to send the authorization request; the install check uses
     * WxApiHolder.wxApi instead.
     */
    private IWXAPI wxApi;

    public void initData() {

    }

    public void setListeners() {
        loginButton.setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracker entry is pushed before super.onCreate, so it exists even before the layout
        // is set.
        AppActivityTracker.getInstance().pushActivity(LoginActivity.class);


        //执行布局
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity, this);
        intent = getIntent();

        //自定义沉浸式状态栏
        ImmersionBar.with(this).init();

        //1、获取wxApi对象
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // initViews must run before setListeners, because it assigns loginButton.
        initViews();
        initData();
        setListeners();
    }

    public void initViews() {
        autoSetTitle();
        //初始登录
        loginButton = findView(R.id.iv_login);
    }

    @Override
    public void onBackPressed() {
        // The tracker entry pushed in onCreate is popped here so the stack stays balanced, as the
        // back button below and onExit(false) pop it too.
        AppActivityTracker.getInstance().popActivity();
        super.onBackPressed();

        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login:
                //判断是否安装了微信客户端
                if (WxApiHolder.wxApi.isWXAppInstalled()) {
                    //2、创建一个授权请求
                    SendAuth.Req req = new SendAuth.Req();
                    // The userinfo scope asks for profile authorization, and state is returned
                    // with the authorization result.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    //3、向微信发送这个请求
                    if (wxApi != null) {
                        wxApi.sendReq(req);
                    }
                } else {
                    //显示弹出框
                    showInstallWeChatDialog();
                }
                break;
            case R.id.iv_back:
                //返回
                AppActivityTracker.getInstance().popActivity();
                finish();
                break;
            default:
                break;
        }
    }

    private void loginWithImei() {
        String imei = null;
        try {
            // An IOException leaves imei null, which the empty check below turns into a failure
            // toast.
            imei = AppUtils.readCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i("LoginActivity", "唯一标识符IMEI=" + imei);
        // Without a device id no login request is sent and the user is told it failed.
        if (StringUtils.isEmpty(imei)) {
            ToastUtils.showShort(R.string.get_failed);
            return;
        }

        // Final copy, because the anonymous callback needs the identifier for the OpenId fallback.
        final String finalImei = imei;
        ApiService.requestLogin("", imei, 0, new ResponseCallback() {
            @Override
            public void onResponse(int requestCode, String json, Exception e) {
                User user = null;
                try {
                    JSONObject jsonObject = JsonUtil.parseObject(json);
                    if (jsonObject != null) {
                        if (jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE) && jsonObject.get("success") != null && (boolean) jsonObject.get("success")) {
                            //建立模型
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null) {
                                user = JsonUtil.toObject(dataObject, User.class);
                            }
                            if (user != null) {

                                //OpenId为空时使用设备标识
                                if (TextUtils.isEmpty(user.getOpenId())) {
                                    // Users without an OpenId get the device identifier instead,
                                    // so the saved user always carries one.
                                    user.setOpenId(finalImei);
                                }

                                //将登录结果写入缓存
                                UserManager.getInstance().saveUser(user);

                                //进入首页
                                startActivity(MainTabActivity.newIntent(LoginActivity.this));

                                NoticeUtils.showMessage("登录成功");

                                //设置用户ID
                                CrashReport.setUserId(user.getMemberId());
                            }
                        } else if (jsonObject.get("msg") != null) {
                            //显示错误消息
                            NoticeUtils.showMessage((String) jsonObject.get("msg"));
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.e("LoginActivity", "onHttpResponse  try { user = Json.parseObject(... >> } catch (JSONException e1) {\n"
                            + ex.getMessage());
                }
                // The generic failure toast appears only when no valid user was built and the
                // request itself reported an exception; a server error with msg shows that message
                // instead.
                if (!BaseModel.isCorrect(user) && e != null) {
                    ToastUtils.showShort(R.string.get_failed);
                }
            }
        });
    }

    /**
     * 弹出安装微信提示
     */
    public void showInstallWeChatDialog() {
        // Confirm closes the dialog and logs in by device identifier; cancel closes it and sends
        // the user to install WeChat.
        MemberOutdateDialog outdateDialog = new MemberOutdateDialog(this);
        outdateDialog.setTitleText("温馨提示");
        outdateDialog.setContentText("您还未安装微信，是否本机一键登录？");
        outdateDialog.setConfirmText("一键登录");
        outdateDialog.setCancelText("安装微信");
        outdateDialog.setHeadImage(R.drawable.dialog_hint);
        outdateDialog.setListener(new MemberOutdateDialog.OutdateCallback() {
            @Override
            public void onConfirm() {
                if (outdateDialog != null) {
                    outdateDialog.dismiss();
                }

                loginWithImei();
            }

            @Override
            public void onCancel() {
                if (outdateDialog != null) {
                    outdateDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.tencent.mm"));

                // When no app handles the market link, the store's web page is opened in a browser
                // instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm");
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent2);
                }
            }
        });
        outdateDialog.show();
    }

}
