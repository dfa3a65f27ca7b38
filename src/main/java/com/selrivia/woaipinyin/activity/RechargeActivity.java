/*
 * Shows the purchasable membership plans fetched from the server, lets the user pick a plan and a
 * payment channel (WeChat or Alipay), and runs that channel's payment before asking the server to
 * confirm it. onCreate seeds a promotional countdown in SPUtils, binds the views, then
 * loadRechargeList builds the adapter and starts a one-second timer. The pay button routes by
 * payType: requestWechatPrepay then payByWechat, or requestAlipayOrder then payByAlipay, whose
 * result comes back through the handler. The adapter writes the shown remaining time into
 * remainingDuration, and onStop saves it so the countdown resumes on the next launch.
 */
package com.selrivia.woaipinyin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.ThirdPartyPayBean;
import com.selrivia.woaipinyin.model.UserInfoConfiguration;

import in.xiandan.countdowntimer.TimerState;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.OnExitListener;
import callback.ResponseCallback;

import widget.ConfirmDialog;

import pay.PayResult;

import util.JsonUtil;
import util.LogUtil;
import appsupport.WxApiHolder;

import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import app.dialog.BuyHintDialog;
import app.dialog.TipsDialog;
import app.dialog.TipsImgDialog;

import app.storage.UserManager;

import timer.CountDownListener;
import timer.CountDownTimerHelper;

import wxpay.WeChatPay;
import wxpay.WeChatPayCallback;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.WebViewActivity;

/**
 * Also serves as its own exit listener, click listener for every tappable view, and listener for
 * the "unfinished payment" confirm dialogs.
 */
public class RechargeActivity extends BaseActivity implements OnExitListener, View.OnClickListener, ConfirmDialog.OnDialogButtonClickListener {
    public NestedScrollView nestedScrollView;
    public Button btnPay;
    /**
     * Must run after setContentView, because bindViews looks up views in the inflated layout.
     */
    public void init() {
        autoSetTitle();
        bindViews();
    }
    /**
     * A stay value of true keeps the screen open; any other answer closes it.
     */
    @Override
    public void onExit(boolean stay) {
        if (stay) {
            return;
        }
        finish();
    }
    public RecyclerView rvRecharge;
    public TextView tvFour;


    /**
     * 0 selects WeChat and 1 selects Alipay; the payment rows and bindViews set it, and the pay
     * button reads it to choose the payment flow.
     */
    public int payType = 0;
    public TextView tvMore;
    public TextView tvToKefu;
    public ImageView ivSelectWechat;
    public ImageView ivSelectAlipay;
    public TextView tvPriceDetail;
    public TextView tvYouhui;


    /**
     * Both unfinished-payment dialogs use request code 0, so a positive answer on either opens the
     * customer-service screen; a negative answer does nothing.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (!isPositive) {
            return;
        }
        if (requestCode == 0) {
            toActivity(ServicesActivity.createIntent(context, "联系客服"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // WeChat is only tried when its app is installed; otherwise an image tip dialog is
                // shown and closes itself on confirm.
                if (payType == 0) {
                    boolean wxAppPayConfig = WxApiHolder.wxApi.isWXAppInstalled();
                    if(wxAppPayConfig){
                        requestWechatPrepay();
                    }else{
                        TipsImgDialog dialog = new TipsImgDialog(RechargeActivity.this);
                        dialog.setListener(new TipsImgDialog.TipsImgCallback() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // With payType 1 the Alipay flow runs; like the WeChat flow, it does nothing
                    // until the plan list has loaded and an item is selected.
                    requestAlipayOrder();
                }
                break;
            // The two payment rows swap the selected and unselected icons so that only the chosen
            // channel shows as selected.
            case R.id.rlyt_wechat:
                payType = 0;
                ivSelectWechat.setImageResource(R.drawable.ic_pay_balance_selected);
                ivSelectAlipay.setImageResource(R.drawable.ic_pay_balance_unselected);
                break;
            case R.id.rlyt_alipay:
                payType = 1;
                ivSelectWechat.setImageResource(R.drawable.ic_pay_balance_unselected);
                ivSelectAlipay.setImageResource(R.drawable.ic_pay_balance_selected);
                break;
            case R.id.tv_four:
                toActivity(ServicesActivity.createIntent(context,"联系客服"));
                break;
            case R.id.tv_question_right:
                toActivity(WebViewActivity.createIntent(context,"用户答疑", "http://pinyin-app.example/attachment/qanda.html"));
                break;
            case R.id.tv_more:
                toActivity(WebViewActivity.createIntent(context,"产品介绍", "https://share-page.example/p/czsdfd9l"));
                break;
            case R.id.tv_to_kefu:
                toActivity(ServicesActivity.createIntent(context,"联系客服"));
                break;
        }
    }

    /**
     * Looks up every view, wires the click targets to this activity, and applies the alipay-only
     * switch before any payment can start.
     */
    public final void bindViews() {
        rvRecharge = findViewById(R.id.rv_recharge);
        btnPay = findViewById(R.id.btn_pay);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        tvFour = findViewById(R.id.tv_four);
        btnPay.setOnClickListener(this);
        tvMore = findViewById(R.id.tv_more);
        tvToKefu = findViewById(R.id.tv_to_kefu);
        ivSelectWechat = findViewById(R.id.iv_select_wechat);
        ivSelectAlipay = findViewById(R.id.iv_select_alipay);
        tvPriceDetail = findViewById(R.id.tv_price_detail);
        tvYouhui = findViewById(R.id.tv_youhui);
        RelativeLayout recharge_wechat = findViewById(R.id.rlyt_wechat);
        RelativeLayout recharge_alipay= findViewById(R.id.rlyt_alipay);
        // In alipay-only mode the WeChat row is hidden and payType is forced to 1 with matching
        // icons, so the pay button can only start Alipay.
        if(UserManager.getInstance().isAlipayOnly()){
            recharge_wechat.setVisibility(View.GONE);
            payType = 1;
            ivSelectWechat.setImageResource(R.drawable.ic_pay_balance_unselected);
            ivSelectAlipay.setImageResource(R.drawable.ic_pay_balance_selected);
        }
        recharge_wechat.setOnClickListener(this);
        recharge_alipay.setOnClickListener(this);
        findViewById(R.id.tv_four).setOnClickListener(this);
        findViewById(R.id.tv_to_kefu).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.tv_question_right).setOnClickListener(this);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(tvFour.getText().toString());
        // Colours the characters at indices 17 and 18 of the layout text blue; the text must be at
        // least 19 characters long, otherwise setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFour.setText(spannableString);
        tvMore.setTextColor(Color.BLUE);
        tvToKefu.setTextColor(Color.BLUE);
        // The initial discount label matches the first plan, which the adapter selects by default.
        tvYouhui.setText("已优惠30元");

    }

    /**
     * Stays null until the plan list loads, and both payment flows check for that before sending a
     * request.
     */
    public RechargeAdapter adapter;

    public String title;

    public CountDownTimerHelper countDownTimer;

    /**
     * 21600 * 6 * 1000 = 129,600,000 ms, which is 36 hours; the same value is the reset value in
     * the timer's onTick.
     */
    public long remainingDuration = 21600 * 6 * 1000;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity;
     * payByAlipay posts its background result here as message 1.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 carries the result map from PayTask.payV2, sent by the thread
                    // started in payByAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.d("RechargeActivity", "返回结果payResult：" + payResult);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        String trade_no = "";
                        // The server check uses the out_trade_no nested under
                        // alipay_trade_app_pay_response in the result JSON; if the result is null,
                        // an empty trade number is sent.
                        if(payResult.getResult() != null) {
                            JSONObject jsonObject = JsonUtil.parseObject(payResult.getResult());
                            JSONObject responseObject = JsonUtil.toJsonObject(jsonObject.get("alipay_trade_app_pay_response"));
                            trade_no = (String) responseObject.get("out_trade_no");
                        }
                        showProgressDialog(R.string.loading);
                        // The server is asked to confirm the order before success is shown,
                        // because the status returned on the client only marks the end of payment.
                        ApiService.requestAlipayCheck(trade_no, 0, new ResponseCallback() {
                            @Override
                            public void onResponse(int responsecode, String errorMsg, Exception e) {
                                dismissProgressDialog();
                                JSONObject jsonObject = JsonUtil.parseObject(errorMsg);
                                TipsDialog dialog = new TipsDialog(RechargeActivity.this);
                                dialog.setTitleText("提示");
                                // If the check response cannot be parsed, no dialog is shown at
                                // all; a response needs both status equal to SUCCESS_CODE and
                                // success true to count as paid.
                                if(jsonObject != null) {
                                    if(jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE) &&
                                            jsonObject.get("success") != null && ((Boolean) jsonObject.get("success"))) {
                                        //成功后
                                        dialog.setContentText("充值成功");
                                        // Confirming the success dialog closes the recharge
                                        // screen; the failure dialog only closes itself and shows
                                        // the server's msg when one is given.
                                        dialog.setListener(new TipsDialog.TipsCallback() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }else{
                                        if(jsonObject.get("msg") != null) {
                                            dialog.setContentText((String) jsonObject.get("msg"));
                                        }
                                        dialog.setListener(new TipsDialog.TipsCallback() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    dialog.show();
                                }
                            }
                        });

                    } else {
                        // Any other status opens a dialog with request code 0, which
                        // onDialogButtonClick turns into a customer-service visit.
                        new ConfirmDialog(context, "", "未完成支付，遇到什么问题了吗？", true, "咨询客服", 0, RechargeActivity.this).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The title travels under INTENT_TITLE, the key onCreate reads back.
     */
    public static Intent newIntent(Context context, String title) {
        return new Intent(context, RechargeActivity.class).putExtra("INTENT_TITLE", title);
    }


    /**
     * The SPUtils countdown values must be in place before loadRechargeList, because that method
     * reads them to compute each plan's remaining time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity, this);
        intent = this.getIntent();
        this.title = intent.getStringExtra("INTENT_TITLE");

        // A duration is seeded on first run, and with a new timestamp once the stored countdown has
        // run out. Other launches keep the value saved in onStop, so the countdown survives restarts.
        if(!SPUtils.getInstance().contains("SP_TIME_CUR_DURATION")
        || SPUtils.getInstance().getLong("SP_TIME_CUR_DURATION") - (System.currentTimeMillis() - SPUtils.getInstance().getLong("SP_TIME_CUR_MS")) - 1000<=0
        ) {
            // Example: if 129,600,000 ms were stored 129,600,500 ms ago, then 129,600,000 −
            // 129,600,500 − 1000 is below zero, so a fresh 36-hour duration and the current time
            // are stored.
            SPUtils.getInstance().put("SP_TIME_CUR_DURATION", this.remainingDuration);
            SPUtils.getInstance().put("SP_TIME_CUR_MS", System.currentTimeMillis());
        }
        // Covers a stored duration whose timestamp key is absent, so the elapsed-time subtraction
        // has a start time.
        if(!SPUtils.getInstance().contains("SP_TIME_CUR_MS")){
            SPUtils.getInstance().put("SP_TIME_CUR_MS", System.currentTimeMillis());
        }
        init();
        loadRechargeList();
        initData();
        // SPUtils returns false for an absent key, so the buy hint dialog shows until something
        // stores true under SHOW_BUY_HINT_DIALOG.
        boolean HasClickHint = SPUtils.getInstance().getBoolean("SHOW_BUY_HINT_DIALOG");
        if(!HasClickHint){
            showBuyHintDialog();
        }
    }

    /**
     * Truncates a decimal to its whole part by splitting its text at the point, e.g. 169.00 gives
     * "169" and then 169, and -12.5 gives -12.
     */
    public final Integer parseInteger(BigDecimal value) {
            String strPrise = value.toString();
        String intPrise = "0";
        // Only text containing a decimal point replaces the default; text without one leaves
        // intPrise at "0", so the result is 0.
        if(strPrise.contains(".")){
            String[] listPrise = strPrise.split("\\.");
            if(listPrise.length > 0){
                intPrise = listPrise[0];
            }
        }
        // new Integer throws NumberFormatException if the whole part does not fit in an int.
        Integer price = new Integer(intPrise);
        return price;
    }

    /**
     * Fetches the plans, turns each JSON entry into a UserInfoConfiguration, installs the adapter
     * and its click handling, and starts the shared countdown; the last step happens only when at
     * least one plan came back.
     */
    public void loadRechargeList(){

        showProgressDialog(R.string.loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        //设置布局管理器
        rvRecharge.setLayoutManager(layoutManager);

        // Scrolls to the top so the refreshed list starts in view.
        if(nestedScrollView != null){
            nestedScrollView.scrollTo(0, 0);
        }

        ApiService.requestMemberConfigList(0,new ResponseCallback() {
            @Override
            public void onResponse(int responsecode, String responseString, Exception e) {
                dismissProgressDialog();
                // Any cast or parse failure while reading the response is caught below and only
                // printed, leaving the list empty.
                try {
                    JSONObject jsonObject = JsonUtil.parseObject(responseString);
                    if(jsonObject != null) {
                        if(jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                &&jsonObject.get("success") != null && ((Boolean) jsonObject.get("success"))) {
                            JSONArray data_array = jsonObject.getJSONArray("data");
                            List<UserInfoConfiguration> list = new ArrayList<>();
                            for (int i = 0; i < data_array.size(); i++) {
                                JSONObject data = (JSONObject) data_array.get(i);
                                WeakReference<UserInfoConfiguration> weakRef = new WeakReference<>(new UserInfoConfiguration());
                                // Each numeric field may arrive as a BigDecimal, which is
                                // truncated through parseInteger, or as an integer, which is cast
                                // directly.
                                if(data.get("canPay") instanceof  BigDecimal) {
                                    weakRef.get().setCanPay(parseInteger((BigDecimal)data.get("canPay")));
                                }else{
                                    weakRef.get().setCanPay((int) data.get("canPay"));
                                }
                                if(data.get("price") instanceof  BigDecimal) {
                                    weakRef.get().setPrice(parseInteger((BigDecimal)data.get("price")));
                                }
                                else{
                                    weakRef.get().setPrice((Integer) data.get("price"));
                                }
                                if(data.get("discountPrice") instanceof  BigDecimal) {
                                    weakRef.get().setDiscountPrice(parseInteger((BigDecimal)data.get("discountPrice")));
                                }
                                else{
                                    weakRef.get().setDiscountPrice((Integer) data.get("discountPrice"));
                                }
                                if(data.get("id") instanceof  BigDecimal) {
                                    weakRef.get().setId(parseInteger((BigDecimal)data.get("id")));
                                }
                                else{
                                    weakRef.get().setId((int) data.get("id"));
                                }

                                weakRef.get().setTitle((String) data.get("title"));
                                // Remaining countdown = stored duration minus the time elapsed
                                // since the stored timestamp; every plan gets this same value and
                                // starts in the START state.
                                long time = SPUtils.getInstance().getLong("SP_TIME_CUR_DURATION") - (System.currentTimeMillis() - SPUtils.getInstance().getLong("SP_TIME_CUR_MS"));

                                weakRef.get().setRemainingTime( time);
                                weakRef.get().setState(TimerState.START);

                                list.add(weakRef.get());
                            }
                            // An empty data array leaves the adapter null, so the pay button
                            // cannot start a payment.
                            if(list.size() > 0) {
                                tvPriceDetail.setText("169");
                                // The constructor keeps the list only in configurations for
                                // getSelectedItem, so setNewData is what hands the same list to
                                // BaseQuickAdapter for display.
                                adapter = new RechargeAdapter(R.layout.item_recharge, list);
                                adapter.setNewData(list);
                                rvRecharge.setAdapter(adapter);
                                // Selecting a row restyles the list through setSelectedPosition
                                // and updates the price summary below it.
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        RechargeActivity.this.adapter.setSelectedPosition(position);
                                        UserInfoConfiguration selectedItem  = (UserInfoConfiguration)adapter.getData().get(position);
                                        // The first plan always shows a fixed price of 169 and a
                                        // 30 discount in orange; every other plan shows its
                                        // discountPrice with a grey "no discount" label.
                                        if(position == 0){
                                            tvYouhui.setText("已优惠30元");
                                            tvYouhui.setTextColor(Color.parseColor("#ff3d01"));
                                            tvPriceDetail.setText("169");
                                        }else{
                                            tvYouhui.setText("暂无优惠");
                                            tvYouhui.setTextColor(Color.parseColor("#ff404040"));
                                            tvPriceDetail.setText(selectedItem.getDiscountPrice() + "");
                                        }
                                    }
                                });

                                // Recomputed from SPUtils instead of reusing the per-item value,
                                // because the items were built earlier in the loop.
                                long time = SPUtils.getInstance().getLong("SP_TIME_CUR_DURATION") - (System.currentTimeMillis() - SPUtils.getInstance().getLong("SP_TIME_CUR_MS"));
                                // Ticks every 1000 ms, matching the 1000 ms subtracted from each
                                // item on every tick.
                                countDownTimer = new CountDownTimerHelper(time, 1000);
                                countDownTimer.setListener(new CountDownListener() {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        LogUtil.log("CountDownTimerSupport", "onTick : " + millisUntilFinished + "ms");

                                        // Iterates the adapter's data, which is the same list the
                                        // items were built into.
                                        List<UserInfoConfiguration> datas = adapter.getData();
                                        for (UserInfoConfiguration data : datas) {
                                            TimerState state = data.getState();
                                            if (state == TimerState.START) {
                                                // Subtracts one second but never stores a negative
                                                // value; e.g. 500 ms left becomes 0.
                                                long remainingTime = data.getRemainingTime() - 1000;
                                                data.setRemainingTime(Math.max(0, remainingTime));
                                                data.setState(TimerState.START);
                                                // When a countdown runs out it restarts at
                                                // 129,600,000 ms (36 hours), both on the item and in
                                                // SP_TIME_CUR_DURATION.
                                                if(remainingTime <= 0){
                                                    SPUtils.getInstance().put("SP_TIME_CUR_DURATION", 129600000L);
                                                    data.setRemainingTime(129600000L);
                                                }
                                            }
                                        }

                                        // The full redraw calls convert for each visible row,
                                        // which also copies the shown time into remainingDuration.
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFinish() {
                                        LogUtil.log("CountDownTimerSupport", "onFinish");
                                    }

                                    @Override
                                    public void onCancel() {
                                        LogUtil.log("CountDownTimerSupport", "onCancel");
                                    }
                                });
                                countDownTimer.start();

                            }
                        }else{
                            if(jsonObject.get("msg") != null){
                                NoticeUtils.showMessage((String)jsonObject.get("msg"));
                            }
                        }
                    }
                }catch (Exception e1){
                    // Failures are only printed, so a bad response leaves the screen without plans
                    // and without a timer.
                    e1.printStackTrace();;
                }
            }
        });
    }


    public void initData() {

    }

    /**
     * Shown from onCreate when the SHOW_BUY_HINT_DIALOG flag is not set.
     */
    public void showBuyHintDialog(){
        new BuyHintDialog(this).show();
    }

    /**
     * Stops the countdown so its ticks no longer touch the adapter after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        // Clears the stored prepay id, which is only needed while a WeChat payment from this
        // screen is being verified.
        SPUtils.getInstance().remove("PREPAY_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Because the adapter keeps remainingDuration in step with the displayed time, saving it
     * together with the current time lets the next onCreate subtract the time spent away; if no
     * row was ever drawn, the initial 36 hours is saved.
     */
    @Override
    public void onStop() {
        // 保存剩余倒计时及当前时间
        SPUtils.getInstance().put("SP_TIME_CUR_DURATION", this.remainingDuration);
        SPUtils.getInstance().put("SP_TIME_CUR_MS", System.currentTimeMillis());
        super.onStop();
    }

    /**
     * 自定义RechargeAdapter
     */
    public class RechargeAdapter extends BaseQuickAdapter<UserInfoConfiguration, BaseViewHolder> {
        /**
         * Starts at 0, so the first plan is selected before any click and is the one paid for by
         * default.
         */
        public int selectedPosition = 0;
        // 数据源
        public List<UserInfoConfiguration> configurations = new ArrayList<>();

        /**
         * Only the layout goes to the superclass; the list is kept for getSelectedItem and must be
         * given to the superclass with setNewData.
         */
        public RechargeAdapter(int layoutResId, List<UserInfoConfiguration> data) {
            super(layoutResId);
            this.configurations = data;
        }

        /**
         * Fills one row; the first row's price is fixed at 199 while others show discountPrice,
         * and the original price is struck through.
         */
        @Override
        public void convert(BaseViewHolder holder, UserInfoConfiguration userConfiguration) {
            RelativeLayout rlay = holder.getView(R.id.rl_item_recharge);
            TextView rechargeName = holder.getView(R.id.tv_recharge_name);
            TextView originalPrice = holder.getView(R.id.tv_original_price);
            TextView discountPrice = holder.getView(R.id.tv_discount_price);
            TextView rmbIcon = holder.getView(R.id.tv_rmb);
            rechargeName.setText(userConfiguration.getTitle());
            originalPrice.setText("原价￥" + userConfiguration.getPrice());
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            rmbIcon.setText("￥");
            if(holder.getAdapterPosition() == 0){
                discountPrice.setText("199");
            }else{
                discountPrice.setText(userConfiguration.getDiscountPrice() + "");
            }

            TextView time = holder.getView(R.id.tv_time);
            // A running row shows the remaining time and pushes it into the activity's
            // remainingDuration, which onStop persists.
            if(userConfiguration.getState() == TimerState.START) {
                time.setText(String.format("%s%s", "剩余", formatTime(userConfiguration.getRemainingTime())));
                remainingDuration = userConfiguration.getRemainingTime();
            }
        }

        /**
         * Splits milliseconds into hours, minutes and seconds without zero padding, e.g. 3,723,000
         * gives "1 : 2 : 3" and 129,600,000 gives "36 : 0 : 0".
         */
        public String formatTime(long time){
            long hour = time / (60 * 60 * 1000);
            long min = time % (60 * 60 * 1000) / (60 * 1000);
            long sec = time % (1000*60)/1000;
            return hour + " : " + min + " : " + sec  ;
        }

        /**
         * Returns null when there is no list or the selected position is out of range, which makes
         * both payment requests do nothing.
         */
        public UserInfoConfiguration getSelectedItem() {
            if(configurations == null){
                return null;
            }
            if(configurations.size() > selectedPosition){
                return configurations.get(selectedPosition);
            }else{
                return null;
            }
        }

        /**
         * Redraws every row, because both the old and the new selection need new colours.
         */
        public void setSelectedPosition(int position){
            selectedPosition = position;
            notifyDataSetChanged();
        }
        /**
         * super.onBindViewHolder runs convert first, then this method applies the visibility and
         * colours that depend on the position.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RelativeLayout rlay = holder.getView(R.id.rl_item_recharge);
            TextView rechargeName = holder.getView(R.id.tv_recharge_name);
            TextView originalPrice = holder.getView(R.id.tv_original_price);
            TextView time = holder.getView(R.id.tv_time);
            TextView rmb = holder.getView(R.id.tv_rmb);
            TextView discountPrice = holder.getView(R.id.tv_discount_price);
            // Only the first row shows the sale badge and countdown; every other row hides both.
            if(position == 0){
                holder.setVisible(R.id.iv_sale, true);
                time.setVisibility(View.VISIBLE);
            }else{
                holder.setVisible(R.id.iv_sale, false);
                holder.setVisible(R.id.tv_time, false);
                time.setVisibility(View.GONE);
            }
            String normalColor = "#FF7920";
            String selectedColor = "#FFE8C5";

            // The selected row gets the me_vip_s background and light text; the others get
            // me_vip_n and orange text.
            if(selectedPosition == position){
                rlay.setBackground(getResources().getDrawable(R.drawable.me_vip_s));
                rechargeName.setTextColor(Color.parseColor(selectedColor));
                originalPrice.setTextColor(Color.parseColor(selectedColor));
                time.setTextColor(Color.parseColor(selectedColor));
                discountPrice.setTextColor(Color.parseColor(selectedColor));
                rmb.setTextColor(Color.parseColor(selectedColor));

            }else{
                rlay.setBackground(getResources().getDrawable(R.drawable.me_vip_n));
                rechargeName.setTextColor(Color.parseColor(normalColor));
                originalPrice.setTextColor(Color.parseColor(normalColor));
                time.setTextColor(Color.parseColor(normalColor));
                discountPrice.setTextColor(Color.parseColor(normalColor));
                rmb.setTextColor(Color.parseColor(normalColor));
            }
            rmb.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Asks the server to create a WeChat order for the selected plan's id, then launches WeChat
     * payment with the returned signed fields.
     */
    public final void requestWechatPrepay(){
        if(adapter != null && adapter.getSelectedItem() != null) {
            showProgressDialog(R.string.loading);
            ApiService.requestWxPayOrder(adapter.getSelectedItem().getId(),0, new ResponseCallback() {
                @Override
                public void onResponse(int responsecode, String errorMsg, Exception e) {
                    //统一下单回调结果
                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = JsonUtil.parseObject(errorMsg);
                        if(jsonObject != null) {
                            if(jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                    &&jsonObject.get("success") != null && ((Boolean) jsonObject.get("success"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if(data != null) {
                                    // Copies the server's lowercase field names (appid, noncestr,
                                    // prepayid, partnerid, timestamp, package, sign) into the bean
                                    // that WeChatPay consumes.
                                    ThirdPartyPayBean payInfo = new ThirdPartyPayBean();
                                    payInfo.setAppId((String)data.get("appid"));
                                    payInfo.setNonceStr((String)data.get("noncestr"));
                                    payInfo.setSign((String)data.get("sign"));
                                    payInfo.setPrepayId((String)data.get("prepayid"));
                                    payInfo.setPartnerId((String)data.get("partnerid"));
                                    payInfo.setTimeStamp((String)data.get("timestamp"));
                                    payInfo.setPackages((String)data.get("package"));
                                    payByWechat(payInfo);
                                    // The prepay id is kept in SPUtils so the callback in
                                    // payByWechat can ask the server to check this order.
                                    SPUtils.getInstance().put("PREPAY_ID", payInfo.getPrepayId());
                                }
                            }else{
                                if(jsonObject.get("msg") != null){
                                    NoticeUtils.showMessage((String)jsonObject.get("msg"));
                                }
                            }

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

        }

    }
    /**
     * Starts WeChat payment and handles its result code: -1 and -2 open the customer-service
     * prompt, 0 triggers a server check, and any other code is ignored.
     */
    public final void payByWechat(ThirdPartyPayBean payInfo) {
        WeChatPay wx = new WeChatPay(this, new WeChatPayCallback() {
            @Override
            public void onPayResult(int code) {
                LogUtils.i("pay_callback:" + code);
                if (code == -2 || code==-1) {
                    new ConfirmDialog(context, "", "未完成支付，遇到什么问题了吗？", true, "咨询客服", 0, RechargeActivity.this).show();
                } else if (code == 0) {
                    //微信支付平台查询信息
                    showProgressDialog(R.string.loading);
                    // Reads the prepay id saved under PREPAY_ID by requestWechatPrepay; success
                    // needs status equal to SUCCESS_CODE and success true.
                    ApiService.requestWxPayCheck(SPUtils.getInstance().getString("PREPAY_ID"), 0, new ResponseCallback() {
                        @Override
                        public void onResponse(int responsecode, String errorMsg, Exception e) {
                            try {
                                dismissProgressDialog();
                                JSONObject jsonObject = JsonUtil.parseObject(errorMsg);
                                TipsDialog dialog = new TipsDialog(RechargeActivity.this);
                                dialog.setTitleText("提示");
                                if (jsonObject != null) {
                                    if (jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE) &&
                                            jsonObject.get("success") != null && ((Boolean) jsonObject.get("success"))) {
                                        //成功后
                                        dialog.setContentText(" 充值成功");
                                        dialog.setListener(new TipsDialog.TipsCallback() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    } else {
                                        if (jsonObject.get("msg") != null) {
                                            dialog.setContentText((String) jsonObject.get("msg"));
                                        }
                                        dialog.setListener(new TipsDialog.TipsCallback() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    dialog.show();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // A failure while reading the check response tells the user to
                                // restart the app to see the result.
                                NoticeUtils.showError("请重启应用查看结果");
                            }
                        }
                    });

                }
            }
        });
        wx.pay(payInfo);
    }

    /**
     * Asks the server for a signed Alipay order string for the selected plan's id and passes it to
     * payByAlipay; a server msg is shown on failure.
     */
    public final void requestAlipayOrder(){
        if(adapter != null && adapter.getSelectedItem() != null) {
            showProgressDialog(R.string.loading);
            ApiService.requestAlipayOrder(adapter.getSelectedItem().getId(), 0, new ResponseCallback() {
                @Override
                public void onResponse(int responsecode, String responseString, Exception e) {
                    LogUtil.d("RechargeActivity", "返回结果" + responseString);

                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = JsonUtil.parseObject(responseString);
                        if (jsonObject != null) {
                            if (jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                    && jsonObject.get("success") != null && ((Boolean) jsonObject.get("success"))) {
                                // The data field is the complete order string that the Alipay SDK
                                // receives unchanged.
                                String data = jsonObject.getString("data");
                                if (data != null) {
                                    payByAlipay(data);
                                }
                            } else {
                                if (jsonObject.get("msg") != null) {
                                    NoticeUtils.showMessage((String) jsonObject.get("msg"));
                                }
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        NoticeUtils.showError("请重启应用");
                    }
                }
            });
        }

    }
    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on a new thread and the result is
     * posted back to the handler on the activity's thread.
     */
    public final void payByAlipay(String data) {
        /**
         * 支付宝支付业务：入参orderInfo
         */


        final String orderInfo = data;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                //必须异步调用
                Message msg = new Message();
                // what = 1 is the only case the handler acts on; any other value is ignored.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };


        // A new thread is started for every payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
