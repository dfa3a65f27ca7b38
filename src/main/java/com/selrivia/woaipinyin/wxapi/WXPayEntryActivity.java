/*
 * Opened by WeChat, it hands its launching intent to WxApiHolder.wxApi.handleIntent with itself as
 * the handler, then finishes at once without showing a layout. Requests from WeChat are ignored.
 */
package com.selrivia.woaipinyin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import appsupport.WxApiHolder;
import wxpay.WeChatPay;

/**
 * Where WeChat returns after a payment: its answer goes to the payment's callback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHolder.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers go on, and only while a WeChatPay callback is set; errCode passes
        // unchanged, where 0 means success in the SDK.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WeChatPay.callback != null) {
            WeChatPay.callback.onPayResult(resp.errCode);
        }
    }
}
