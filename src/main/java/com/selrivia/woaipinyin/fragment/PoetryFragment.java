/*
 * Fetches the poetry menu list from the server and shows it as a vertical list, switching to an
 * empty-state layout when the reply holds no entries. onCreateView inflates the layout, finds the
 * two views and calls loadMenus. Its callback parses the JSON reply, checks the status and success
 * flags, builds the adapter and posts the list as a sticky EventBus event. Server-side failures
 * are shown as a notice built from the reply's msg field.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.adapter.PoetryMenusAdapter;
import com.selrivia.woaipinyin.model.PoetryMenusEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import callback.ResponseCallback;

import app.storage.UserManager;

import util.LogUtil;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseFragment;

public class PoetryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by each successful parse; it starts as an empty list.
     */
    public List<PoetryMenusEntity> menus = new ArrayList<>();

    public ConstraintLayout emptyLayout;
    public RecyclerView recyclerView;
    public PoetryMenusAdapter adapter;

    public long selectedId = 0L;
    public String title = null;

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public PoetryFragment(){

    }

    public static PoetryFragment newInstance() {
        Bundle args = new Bundle();
        PoetryFragment fragment = new PoetryFragment();
        // An empty Bundle is attached, so getArguments in onCreateView returns a non-null bundle.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.poetry_fragment);
        k = false;
        arguments = getArguments();
        findViews();
        loadMenus();
        afterLoad();
        return view;
    }

    public void loadMenus(){
        // The reply passes through layered checks: a parsed object, then status equal to
        // SUCCESS_CODE, then success true, then a non-empty data string. A failed status or
        // success check shows msg if there is one, and empty data returns with the views left as
        // they were.
        ApiService.requestPoetryMenus(0, new ResponseCallback(){

            @Override
            public void onResponse(int requestCode, String data, Exception e) {
                LogUtil.d("LiteracyFragment", "返回结果" + data);
                try {
                    JSONObject result = JSON.parseObject(data);
                    if (result != null){
                        // The Integer and boolean casts throw if the fields hold other types; the
                        // catch below absorbs that, like any parse error, and only prints the
                        // stack trace.
                        if (result.get("status") != null && ((Integer)result.get("status")).equals(HttpCodes.SUCCESS_CODE) ){
                            if (result.get("success") != null && (boolean)result.get("success")){
                                if (StringUtils.isEmpty(result.getString("data")))
                                    return;
                                // A null or empty parse result takes the else branch and shows the
                                // empty layout.
                                menus = JsonUtils.fromJsonList(result.getString("data"),PoetryMenusEntity.class);

                                if (menus != null && menus.size() > 0){
                                    // Only emptyLayout is null-checked, and both visibilities
                                    // always flip together.
                                    if (emptyLayout != null){
                                        emptyLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    for(PoetryMenusEntity entity : menus){
                                        for (PoetryMenusEntity.PoetryMenusContentEntity content : entity.getList()) {
                                        }

                                    }
                                    // A new adapter and layout manager are built on every
                                    // successful load.
                                    adapter = new PoetryMenusAdapter(getActivity(), menus);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);

                                    // Posted sticky, so subscribers that register later still
                                    // receive the latest list.
                                    EventBus.getDefault().postSticky(menus);
                                }else{
                                    if (emptyLayout != null){
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                if (result.get("msg") != null){
                                    NoticeUtils.show((String) result.get("msg"));
                                }
                            }
                        }else{
                            if (result.get("msg") != null){
                                NoticeUtils.show((String) result.get("msg"));
                            }
                        }
                    }

                } catch ( Exception ex ) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Called straight after loadMenus in onCreateView; its body is empty.
     */
    public void afterLoad(){

    }

    public void findViews() {
        recyclerView = findView(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);
    }


    @Override
    public void onClick(View v) {
        // Any click reads the user before the id switch, which has no cases.
        UserManager.getInstance().getUser();
        switch (v.getId()) {
        }
    }

}
