/*
 * Loads writing-grid (田字格) words for the user's selected textbook grade and term, shows them in a
 * vertical RecyclerView, and lets a sticky PinYinVisibilityEvent switch pinyin on or off in every
 * cell. onCreateView reads TYPE from the arguments, registers with EventBus, binds the views,
 * starts the request and creates the PinyinSpeaker; onDestroyView may release that speaker and
 * always unregisters. When data arrives, each cell's pinyin flag comes from the saved
 * LITERACY_TABLE_PINYIN_STATUS preference. Later events overwrite that flag in place on the same
 * wordList the adapter holds. A successful load also posts the whole list as a sticky event.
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
import com.selrivia.woaipinyin.adapter.WriteTableAdapter;
import com.selrivia.woaipinyin.model.WriteTableEntity;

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
 * 田字格
 */
public class WriteTableFragment extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * Starts as an empty list, so updatePinYinVisibility can run before any response. Each
     * successful parse replaces it, and the adapter is built on that replacement, so flags changed
     * through this field show on the next redraw.
     */
    public List<WriteTableEntity> wordList = new ArrayList<>();
    public WriteTableAdapter adapter;
    public ConstraintLayout emptyLayout;
    /**
     * Set from the TYPE argument in onCreateView; stays 0 when no arguments were set.
     */
    public int tableType = 0;
    public PinyinSpeaker mediaPlayer;



    /**
     * The type travels in the argument Bundle, so Android hands it back when it re-creates the
     * fragment, and onCreateView reads it from there.
     */
    public static WriteTableFragment newInstance(int type) {
        WriteTableFragment fragment = new WriteTableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the speaker in mediaPlayer, which onDestroyView reads. This runs last in
     * onCreateView, after the word request has been started.
     */
    public final void initMediaPlayer() {
        // 创建PinyinSpeaker实例
        PinyinSpeaker pinyinSpeaker = new PinyinSpeaker(context);
        pinyinSpeaker.setCallback(new SpeakerCallback() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
        mediaPlayer = pinyinSpeaker;
    }


    /**
     * 加载田字格词语数据
     */
    public void loadWordList() {
        // With no textbook selected, nothing is requested, no progress dialog appears, and the
        // list and empty views keep the visibility the layout gives them.
        GradeSelection textbookSelection = UserManager.getInstance().getTextBook();
        if (textbookSelection != null) {
            showProgressDialog(R.string.loading);
            ApiService.requestTextbookWrite(0, textbookSelection.getGrade(), textbookSelection.getTerm(), new ResponseCallback() {
                @Override
                public void onResponse(int id, String response, Exception error) {
                    dismissProgressDialog();
                    try {
                        JSONObject result = JSON.parseObject(response);
                        if (result != null) {
                            // Success requires status equal to HttpCodes.SUCCESS_CODE and success
                            // true; otherwise msg is toasted if present. A status that is not an
                            // Integer or a success value that is not a Boolean throws and is
                            // caught below.
                            if (result.get("status") != null && ((Integer) result.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                    && result.get("success") != null && (Boolean) result.get("success")) {
                                {
                                    String resultStr = result.getString("data");
                                    // A blank data string changes nothing on screen. By contrast,
                                    // an empty parsed array shows the empty layout.
                                    if (!StringUtils.isEmpty(resultStr)) {
                                        wordList = JsonUtils.fromJsonList(result.getString("data"), WriteTableEntity.class);
                                        if (wordList != null && wordList.size() > 0) {
                                            // When the layout has no empty_layout, the visibility
                                            // swap is skipped and recyclerView keeps its current
                                            // visibility.
                                            if (emptyLayout != null) {
                                                emptyLayout.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                            //设置是否展示拼音
                                            for (WriteTableEntity writeTableEntity : wordList) {
                                                List<WriteTableEntity.WriteTableContentEntity> contentEntityList = writeTableEntity.getList();
                                                for (WriteTableEntity.WriteTableContentEntity contentEntity : contentEntityList) {
                                                    // The preference is read once per cell. An unsaved
                                                    // key yields false, so pinyin starts hidden.
                                                    contentEntity.setShowPinYin(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
                                                }
                                            }
                                            // The adapter and the layout manager are recreated on
                                            // every successful load.
                                            adapter = new WriteTableAdapter(getActivity(), wordList);
                                            // 设置 LayoutManager
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                            layoutManager.setOrientation(RecyclerView.VERTICAL);
                                            recyclerView.setLayoutManager(layoutManager);

                                            // 适配器设置
                                            recyclerView.setAdapter(adapter);

                                            // The list instance itself is posted sticky, so
                                            // subscribers for its type get this same object even
                                            // if they register later.
                                            EventBus.getDefault().postSticky(wordList);
                                        } else {
                                            if (emptyLayout != null) {
                                                emptyLayout.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (result.get("msg") != null) {
                                    NoticeUtils.showToast((String) result.get("msg"));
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

    public void initData() {

    }

    public void initViews() {
        recyclerView = findView(R.id.recyclerview);
        emptyLayout = findView(R.id.empty_layout);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.new_words_after_class_fragment);
        arguments = getArguments();
        if (arguments != null) {
            tableType = arguments.getInt("TYPE");
        }
        EventBus.getDefault().register(this);
        initViews();
        loadWordList();
        initData();
        initMediaPlayer();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            if (!context.getActivity().isChangingConfigurations() || !mediaPlayer.isPlaying()) {
                // 释放MediaPlayer资源
                mediaPlayer.release();
            }
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. A sticky event that arrives during register in onCreateView
     * finds the initial empty wordList and no adapter, so it changes nothing; the cells loaded
     * afterwards take their flag from the saved preference instead.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PinYinVisibilityEvent data) {
        if (data != null) {
            updatePinYinVisibility(data.isShowPinYin());
        }
    }

    /**
     * 更新拼音显示状态
     */
    public final void updatePinYinVisibility(boolean visible) {
        // Sets the flag on every cell of every entry in place and makes no new list. The adapter
        // sees the change because it holds these same entities, and notifyDataSetChanged redraws
        // them.
        if (wordList != null) {
            for (WriteTableEntity writeTableEntity : wordList) {
                List<WriteTableEntity.WriteTableContentEntity> contentEntityList = writeTableEntity.getList();
                for (WriteTableEntity.WriteTableContentEntity contentEntity : contentEntityList) {
                    contentEntity.setShowPinYin(visible);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
