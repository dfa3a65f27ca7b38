/*
 * Shows the literacy table for the stored grade and term in a vertical RecyclerView, fetched from
 * the server when the view is created. onCreateView reads the TYPE argument, registers with
 * EventBus, binds the views, starts the request and creates the speaker. The network callback
 * later replaces entities, builds the adapter and posts the list as a sticky event. The pinyin
 * flag on each content item is written by both the load callback and updatePinYinVisibility, so
 * whichever runs last decides what is shown. onDestroyView releases the speaker and unregisters.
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
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.adapter.LiteracyTableAdapter;
import com.selrivia.woaipinyin.model.LiteracyTableEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

import app.storage.UserManager;

import audio.PinyinSpeaker;
import audio.SpeakerCallback;

import event.PinYinVisibilityEvent;
import bean.GradeSelection;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseFragment;

/**
 * Fragment showing the literacy table list. The pinyin flag on every item follows the stored
 * "LITERACY_TABLE_PINYIN_STATUS" value when loaded, then the latest sticky PinYinVisibilityEvent.
 */
public class LiteracyTableFragment extends BaseFragment {

    /**
     * Starts as an empty list, so updatePinYinVisibility has nothing to loop over before data
     * arrives. The load callback replaces it with the parsed list rather than filling this one.
     */
    public List<LiteracyTableEntity> entities = new ArrayList<>();
    /**
     * Created in initPlayer after loadData has started the request, and released in onDestroyView.
     */
    public PinyinSpeaker player;
    public RecyclerView recyclerView;
    /**
     * Null until the first non-empty successful response, which is why updatePinYinVisibility
     * checks it before refreshing.
     */
    public LiteracyTableAdapter adapter;
    public ConstraintLayout emptyLayout;

    /**
     * The callback overrides only hashCode and passes that to super. The speaker is kept in a
     * field so onDestroyView can release it.
     */
    public final void initPlayer() {
        PinyinSpeaker speaker = new PinyinSpeaker(context);
        speaker.setCallback(new SpeakerCallback() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
        this.player = speaker;

    }

    /**
     * Stores type under the TYPE key that onCreateView reads back.
     */
    public static LiteracyTableFragment newInstance(int type) {
        LiteracyTableFragment fragment = new LiteracyTableFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set from the TYPE argument in onCreateView. It stays 0 when there are no arguments, and
     * Bundle.getInt also returns 0 when the key is absent.
     */
    public int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.new_words_after_class_fragment);
        arguments = getArguments();
        if (arguments != null) {
            this.type = arguments.getInt("TYPE");
        }
        // Registered before the data arrives. A sticky PinYinVisibilityEvent may be delivered at
        // once, while entities is still empty, and that is harmless.
        EventBus.getDefault().register(this);
        findViews();
        loadData();
        prepareData();
        initPlayer();

        return view;
    }

    /**
     * The loading indicator is shown when the request is made and hidden by dismissProgressDialog() on any response.
     * If there is no user info, no request is made and no indicator is shown.
     */
    public void loadData() {
        // With no stored textbook selection, no request is made, so the list and the empty layout
        // keep their layout-defined visibility.
        GradeSelection userInfo = UserManager.getInstance().getTextBook();
        if (userInfo != null) {
            showProgressDialog(R.string.loading);
            // 从服务端获取识字表数据
            ApiService.requestTextbookLiteracy(0, userInfo.getGrade(), userInfo.getTerm(), new ResponseCallback() {
                @Override
                public void onResponse(int actionId, String rawResponse, Exception error) {
                    dismissProgressDialog();
                    try {
                        // A null body parses to null and leaves the view unchanged. Parse and cast
                        // errors end up in the catch below.
                        JSONObject responseJson = JSON.parseObject(rawResponse);
                        if (responseJson != null) {
                            // Success needs status equal to HttpCodes.SUCCESS_CODE and success
                            // true. Any other combination goes to the toast branch, and a success
                            // with an empty data string changes nothing.
                            if (responseJson.get("status") != null
                                    && ((Integer) responseJson.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                    && responseJson.get("success") != null && (boolean) responseJson.get("success")) {
                                if (!StringUtils.isEmpty(responseJson.getString("data"))) {
                                    entities = JsonUtils.fromJsonList(responseJson.getString("data"), LiteracyTableEntity.class);
                                    if (entities != null && entities.size() > 0) {
                                        // 隐藏无数据空布局
                                        if (emptyLayout != null) {
                                            emptyLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        // Freshly parsed items take the stored switch, which is
                                        // false if it was never saved. A sticky visibility event
                                        // applied earlier only touched the old list.
                                        for (LiteracyTableEntity entity : entities) {
                                            List<LiteracyTableEntity.LiteracyTableContentEntity> list = entity.getList();
                                            for (LiteracyTableEntity.LiteracyTableContentEntity content : list) {
                                                content.setShowPinYin(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
                                            }
                                        }
                                        // A new adapter and layout manager are built on every
                                        // successful load, and the list is scrolled back to its
                                        // first row.
                                        adapter = new LiteracyTableAdapter(getActivity(), entities);

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.scrollToPosition(0);
                                        // Posts the loaded list itself as a sticky event, so
                                        // subscribers that register later still receive the latest
                                        // list.
                                        EventBus.getDefault().postSticky(entities);
                                    } else { // 如果数据为空, 则显示无数据空布局
                                        if (emptyLayout != null) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else { // 请求失败处理
                                if (responseJson.get("msg") != null) {
                                    NoticeUtils.showToast((String) responseJson.get("msg"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void prepareData() {

    }

    public void findViews() {
        recyclerView = findView(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Skipped when the view was never bound. The speaker is released unless the activity
            // is recreating for a configuration change while audio is still playing. For example,
            // rotating during playback keeps it, but leaving the screen always releases it.
            if (!context.getActivity().isChangingConfigurations() || !this.player.isPlaying()) {
                this.player.release();
            }
        }
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PinYinVisibilityEvent event) {
        // The latest sticky event is delivered as soon as register runs, then again on every new
        // post.
        if (event != null) {
            updatePinYinVisibility(event.isShowPinYin());
        }
    }

    /**
     * Sets one flag on every content item of every entity, then redraws the whole list. Before
     * data arrives, this only loops over the empty list and skips the null adapter.
     */
    public final void updatePinYinVisibility(boolean showPinYin) {
        if (entities != null) {
            for (LiteracyTableEntity entity : entities) {
                List<LiteracyTableEntity.LiteracyTableContentEntity> list = entity.getList();
                for (LiteracyTableEntity.LiteracyTableContentEntity content : list) {
                    content.setShowPinYin(showPinYin);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
