/*
 * The literacy tab, which fetches the card menu list from the server and shows it in a vertical
 * RecyclerView, or an empty-state layout when the list is empty. The response is accepted only
 * when its status equals HttpCodes.SUCCESS_CODE and success is true. In that case the data string
 * is parsed into LiteracyCardMenusEntity objects. A non-empty list is also posted as a sticky
 * EventBus event, so later subscribers receive it. On a rejected response the server's msg, if
 * any, is shown through NoticeUtils. Any parse or cast error is caught and only printed.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.adapter.LiteracyCardMenusAdapter;
import com.selrivia.woaipinyin.model.LiteracyCardMenusEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import callback.ResponseCallback;

import app.storage.UserManager;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import util.LogUtil;

import zuo.biao.library.base.BaseFragment;

public class LiteracyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced wholesale by each successful response, not appended to. It may become null if
     * JsonUtils returns null.
     */
    public List<LiteracyCardMenusEntity> menus = new ArrayList<>();
    public RecyclerView cardMenuRecyclerView;
    public ConstraintLayout emptyLayout;
    public LiteracyCardMenusAdapter cardMenusAdapter;
    public long timestamp = 0;
    public String selectedValue = null;
    
    public static LiteracyFragment createInstance() {
        LiteracyFragment fragment = new LiteracyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.literacy_fragment);
        k = false;

        arguments = getArguments();
        initView();
        loadMenus();
        initListener();
        return view;
    }

    public void loadMenus() {
        // The 0 is passed through to the request unchanged. The callback updates views directly
        // and assumes initView has already run; onCreateView calls initView before loadMenus.
        ApiService.requestLiteracyCardMenus(0, new ResponseCallback() {
            @Override
            public void onResponse(int code, String result, Exception error) {
                LogUtil.debug("LiteracyFragment", "返回结果" + result);
                JSONObject object = null;
                try {
                    object = JSON.parseObject(result);
                    if (object != null) {

                        // Both fields are cast directly. A status that is not an Integer, or a
                        // success that is not a Boolean, throws ClassCastException, which the
                        // outer catch swallows without changing the views.
                        if (object.get("status") != null && ((Integer) object.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                && object.get("success") != null && ((Boolean) object.get("success")).booleanValue() == true) {
                            // An accepted response with empty data leaves the screen as it was,
                            // with neither the list nor the empty layout toggled.
                            if (!StringUtils.isEmpty(object.getString("data"))) {

                                menus = JsonUtils.fromJsonList(object.getString("data"), LiteracyCardMenusEntity.class);

                                if (menus!= null && menus.size() > 0) {
                                    // Visibility is switched only when the empty layout exists.
                                    // The adapter below is installed either way.
                                    if (emptyLayout != null) {
                                        emptyLayout.setVisibility(View.GONE);
                                        cardMenuRecyclerView.setVisibility(View.VISIBLE);
                                    }

                                    for (LiteracyCardMenusEntity entity: menus) {
                                        List<LiteracyCardMenusEntity.LiteracyCardMenusContentEntity> contents = entity.getList();
                                        for (LiteracyCardMenusEntity.LiteracyCardMenusContentEntity content : contents) {

                                        }
                                    }

                                    // A fresh adapter and layout manager are built on each
                                    // successful load instead of refreshing an existing adapter.
                                    cardMenusAdapter = new LiteracyCardMenusAdapter(getActivity(),menus);

                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    cardMenuRecyclerView.setLayoutManager(linearLayoutManager);
                                    cardMenuRecyclerView.setAdapter(cardMenusAdapter);

                                    // Sticky, so a subscriber registering later still gets this
                                    // list. The event type is the raw List, so subscribers must
                                    // accept a List parameter.
                                    EventBus.getDefault().postSticky(menus);

                                } else {
                                    if (emptyLayout != null) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        cardMenuRecyclerView.setVisibility(View.GONE);
                                    }
                                }

                            }
                        } else {
                            // msg is cast to String, and the message is shown only when the server
                            // sent one.
                            if (object.get("msg") != null) {
                                NoticeUtils.showMessage(((String)object.get("msg")));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    public void initView() {
        cardMenuRecyclerView = findView(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);
    }

    public void initListener() {

    }
    
    @Override
    public void onClick(View v) {

        UserManager.getInstance().getUser();

        v.getId();
    }


}
