/*
 * Runs once at process start to set up the app: it stores the static instance, then configures the
 * WeChat API, logging, multidex and screen scaling. It then works out a distribution channel and
 * starts crash reporting and analytics with it. onCreate fixes the order: instance is set before
 * isDebuggable is used, and channel is set before initSdks reads it. initSdks does nothing unless
 * a stored boolean preference is true.
 */
package com.selrivia.woaipinyin.application;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.tendcloud.tenddata.TalkingDataSDK;

import zuo.biao.library.base.BaseApplication;

import appsupport.WxApiHolder;
import appsupport.ScreenAdapter;
import appsupport.AppUtils;
import appsupport.AppBootstrap;

import app.storage.AppConfigManager;

public class DemoApplication extends BaseApplication {

    /**
     * Assigned in onCreate. isDebuggable reads through it, so a call made before that assignment
     * hits the catch and reports false.
     */
    public static DemoApplication instance;

    /**
     * Resolved in onCreate and handed to TalkingData in initSdks. It is never left empty: it falls
     * back to "debug".
     */
    public String channel;
    //日志配置
    public void initLogger(String tag, boolean debuggable) {
        LogUtils.getConfig()
                .setLogSwitch(debuggable)
                .setConsoleSwitch(true)
                .setGlobalTag(tag)
                .setLogHeadSwitch(true)
                .setLog2FileSwitch(false)
                .setDir("")
                .setFilePrefix(tag)
                .setBorderSwitch(true)
                .setConsoleFilter(Log.VERBOSE)
                .setFileFilter(Log.VERBOSE)
                .setStackDeep(1);
    }
    public void initSdks() {
        // SPUtils returns false for a missing key, so Bugly and TalkingData stay uninitialised
        // until this flag has been stored as true.
        if (!SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG")) {
            return;
        }


        AppConfigManager.getInstance().init(this);

        Utils.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", this.isDebuggable());
        Log.d("AAAAA", "onCreate: "+channel);
        TalkingDataSDK.init(this,"YOUR_TALKINGDATA_APP_ID",channel,"");
        TalkingDataSDK.setReportUncaughtExceptions(this.isDebuggable());

    }

    public static DemoApplication getInstance() {
        return instance;
    }

    public final boolean isDebuggable() {
        boolean debuggable = false;

        try {
            ApplicationInfo info = instance.getApplicationInfo();
            // Masks the manifest flags. Any exception leaves the default false, so release
            // behaviour is the fallback.
            debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }

        return debuggable;
    }

    public final void initWeChat() {
        WxApiHolder.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WxApiHolder.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after instance is assigned because initLogger's argument calls isDebuggable, which
        // dereferences instance.
        this.initWeChat();
        this.initLogger("MyLogger",isDebuggable());
        MultiDex.install(this);
        AppBootstrap.getInstance().start();
        ScreenAdapter.init(this,375.0f);
        //读取腾讯多渠道打包的渠道信息
        String tencentChannel = ChannelReaderUtil.getChannel(this);
        String defaultChannel = tencentChannel;

        //读取友盟多渠道打包的渠道信息
        String linkChannel = AppUtils.getMetaDataString(this,"UMENG_CHANNEL","Default");
        // Precedence: a UMENG_CHANNEL meta-data value other than "Default" overrides the VasDolly
        // channel. For example, meta-data "huawei" with VasDolly "xiaomi" gives "huawei", while a
        // missing meta-data value keeps "xiaomi".
        if (!"Default".equals(linkChannel)) {
            defaultChannel = linkChannel;
        }
        // When neither source supplies a value, which covers both null and "", the channel becomes
        // "debug".
        if (TextUtils.isEmpty(defaultChannel)) {
            defaultChannel = "debug";
        }
        channel = defaultChannel;
        // Must come last because it passes channel to TalkingData.
        this.initSdks();
    }



}
