/*
 * Lists related apps fetched from the server and sends a tapped entry to an app store. onCreate
 * reads the title extra and sets up the list view; loadMoreApps then fills it asynchronously. Each
 * tap stores a per-package flag in SPUtils and hides that row's red dot before opening the store
 * page.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.adapter.MoreAppAdapter;
import com.selrivia.woaipinyin.model.MoreItem;

import java.util.ArrayList;
import java.util.List;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;

import listener.OnExitListener;
import callback.ResponseCallback;

import zuo.biao.library.base.BaseActivity;

/**
 * 更多活动
 */

public class MoreAppActivity extends BaseActivity implements OnExitListener {
    /**
     * Taken from the INTENT_TITLE extra that newIntent puts in; it is null if the activity is
     * started without it.
     */
    public String title;
    public RecyclerView recyclerView;
    /**
     * Replaced by the parsed list on a successful response, not appended to. On any failure it
     * stays the empty list and no adapter is set.
     */
    public List<MoreItem> moreItems = new ArrayList<>();


    public static Intent newIntent(Context context, String title){
        return new Intent(context, MoreAppActivity.class)
                .putExtra("INTENT_TITLE", title);
    }
    /**
     * auto set  Layout
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app_activity, this); 
        title = (intent = getIntent()).getStringExtra("INTENT_TITLE");
        initView();
        loadMoreApps();
        initOthers();
    }

    public void initOthers(){

    }

    public void initView(){
        autoSetTitle();
        recyclerView = findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Success needs status equal to HttpCodes.SUCCESS_CODE and success true. The data field is
     * then read as a JSON string and parsed into MoreItem objects, and an empty data string leaves
     * the list blank. Any exception in the callback is only printed.
     */
    public void loadMoreApps(){
        ApiService.requestAppMoreList(0, new ResponseCallback() {
            @Override
            public void onResponse(int code, String res, Exception e) {
                try {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject != null){
                        Object status = jsonObject.get("status");
                        if (status != null){
                            if (status.equals(HttpCodes.SUCCESS_CODE)){
                                Object success = jsonObject.get("success");
                                if (success != null && ((boolean)success)){
                                    String resultStr = jsonObject.getString("data");
                                    if (StringUtils.isEmpty(resultStr)){
                                        return;
                                    }
                                    moreItems = JsonUtils.fromJsonList(resultStr, MoreItem.class);
                                    BaseQuickAdapter moreAppAdapter = new MoreAppAdapter(moreItems);
                                    // The package name doubles as the SPUtils key. Storing true
                                    // there marks the entry as visited, which the adapter can read
                                    // to decide on the dot for that row.
                                    moreAppAdapter.setOnItemClickListener((adapter, view, position) -> {
                                        MoreItem moreItem = (MoreItem) adapter.getItem(position);
                                        //将用户点击的标记设置为true
                                        SPUtils.getInstance().put(moreItem.getAndroidPackage(),true);
                                        //隐藏小红点
                                        View ivRedPoint = view.findViewById(R.id.tv_red_point);
                                        // Hides the dot only in the tapped row view; the stored
                                        // flag is what keeps it hidden after the list is rebuilt.
                                        ivRedPoint.setVisibility(View.GONE);
                                        openAppDetail(moreItem.getAndroidPackage());
                                    });
                                    recyclerView.setAdapter(moreAppAdapter);

                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void openAppDetail(String packageName) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("market://details?id=" + packageName);
        viewIntent.setData(uri);
        if (viewIntent.resolveActivity(getPackageManager()) == null) {
            uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + packageName);
            viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        //另外，如果用户没有安装应用商店，也可以使用浏览器来下载应用
        startActivity(viewIntent);
    }



    @Override
    public void onExit(boolean stay) {
        // A true stay argument is ignored here; only false closes the screen.
        if(stay){
            return;
        }
        finish();
    }

}
