/*
 * Fetches the pinyin video course list from the server, shows it in a vertical RecyclerView and
 * publishes the playable list as a sticky VideoPlaylist event over EventBus. onCreateView binds
 * the list view and registers for events, then initRecyclerView attaches a layout manager and
 * starts the request. The response callback builds the adapter and wires the item clicks. Courses
 * at index 2 and above are gated: a user whose member status is INVALID gets a purchase dialog
 * instead of a new playlist. Sticky VideoIndexEvent and RefreshEvent, delivered on the main
 * thread, move the highlighted row or redraw the list until onDestroyView unregisters.
 */
package com.selrivia.woaipinyin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.RechargeActivity;
import com.selrivia.woaipinyin.adapter.VideoCourseListAdapter;
import com.selrivia.woaipinyin.model.User;
import com.selrivia.woaipinyin.model.VideoCourseItemBean;

import java.util.List;

import app.dialog.MemberOutdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

import app.storage.UserManager;

import event.RefreshEvent;
import event.VideoIndexEvent;
import event.VideoPlaylist;

import util.JsonUtil;
import util.LogUtil;

import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseFragment;

/**
 * 视频列表
 */
public class VideoCourseListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public VideoCourseListAdapter adapter;
    /**
     * Replaced wholesale by each parsed response. The click listener reads this field at click
     * time, so every playlist it builds holds the most recently loaded courses.
     */
    public List<VideoCourseItemBean> courseList;

    public static VideoCourseListFragment newInstance() {
        return new VideoCourseListFragment();
    }


    /**
     * 加载课程列表数据
     */
    public final void loadCourseList() {
        // The callback ignores id and error and works only from the response text. Any exception
        // thrown while parsing or casting is caught and printed at the end, leaving the list as it
        // was.
        ApiService.requestPinyinCourseList(0, new ResponseCallback() {
            @Override
            public void onResponse(int id, String response, Exception error) {
                LogUtil.d("VideoCourseListFragment", "返回结果" + response);
                // Dismissed before any parsing so that the dialog closes on every outcome,
                // including a parse failure.
                dismissProgressDialog();
                try {
                    JSONObject result = JsonUtil.parseObject(response);
                    if (result != null) {
                        // Success needs both status equal to HttpCodes.SUCCESS_CODE and success
                        // true. A missing key falls to the else branch, which toasts msg if
                        // present. A status that is not an Integer throws ClassCastException and
                        // lands in the catch.
                        if (result.get("status") != null && ((Integer) result.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                && result.get("success") != null && (Boolean) result.get("success")) {
                            {
                                String data = result.getString("data");
                                courseList = JsonUtil.parseArray(data, VideoCourseItemBean.class);
                                // A null or empty course array keeps any earlier adapter and posts
                                // no playlist.
                                if (courseList != null && courseList.size() > 0) {
                                    // The adapter field becomes non-null only here, and the event
                                    // handlers below do nothing until it is.
                                    adapter = new VideoCourseListAdapter(context, R.layout.item_video_course_list, courseList);
                                    adapter.setNewData(courseList);
                                    recyclerView.setAdapter(adapter);
                                    //发送播放列表
                                    VideoPlaylist videoPlaylist = new VideoPlaylist(courseList.get(0).getFileName());
                                    if (videoPlaylist.getItems() != null) {
                                        videoPlaylist.getItems().clear();
                                    }
                                    for (int i = 0; i < courseList.size(); i++) {
                                        videoPlaylist.getItems().add(courseList.get(i));
                                    }
                                    videoPlaylist.setPosition(0);
                                    EventBus.getDefault().postSticky(videoPlaylist);
                                    //注册item的点击事件
                                    adapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // The clicked file comes from the adapter's data while
                                            // the items come from courseList. Both were set from
                                            // the same parsed list, so position indexes the same
                                            // course in each.
                                            VideoCourseItemBean playFile = (VideoCourseItemBean) adapter.getData().get(position);
                                            VideoPlaylist videoPlaylist = new VideoPlaylist(playFile.getFileName());
                                            if (videoPlaylist.getItems() != null) {
                                                videoPlaylist.getItems().clear();
                                            }
                                            for (int i = 0; i < courseList.size(); i++) {
                                                videoPlaylist.getItems().add(courseList.get(i));
                                            }
                                            videoPlaylist.setPosition(position);
                                            //从第三首开始,有控制
                                            if (position > 1) {
                                                User user = UserManager.getInstance().getUser();
                                                if (user != null && user.getMemberStatus() != null && "INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                                                    //会员过期
                                                    showPurchaseDialog();
                                                } else {
                                                    EventBus.getDefault().postSticky(videoPlaylist);
                                                    VideoCourseListFragment.this.adapter.selectItem(position);
                                                }
                                            } else {
                                                VideoCourseListFragment.this.adapter.selectItem(position);
                                                EventBus.getDefault().postSticky(videoPlaylist);
                                            }
                                        }
                                    });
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

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadCourseList();
    }

    public void initData() {

    }

    public void initViews() {
        recyclerView = findView(R.id.recyclerview);
        // Registered here and unregistered in onDestroyView. Sticky events already posted arrive
        // during this call, but both handlers skip them while adapter is still null before the
        // first load.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示会员购买dialog
     */
    public void showPurchaseDialog() {
        // Each call builds a separate dialog that its listener captures. Confirm opens
        // RechargeActivity with the label 会员 and then dismisses the dialog; cancel only dismisses
        // it.
        MemberOutdateDialog mMemberPurchaseDialog = new MemberOutdateDialog(context);
        mMemberPurchaseDialog.setTitleText("此为付费内容");
        mMemberPurchaseDialog.setContentText("是否前往购买?");
        mMemberPurchaseDialog.setListener(new MemberOutdateDialog.OutdateCallback() {
            @Override
            public void onConfirm() {
                //跳转到购买页面
                Intent intent = RechargeActivity.newIntent(context, "会员");
                toActivity(intent);
                if (mMemberPurchaseDialog != null) {
                    mMemberPurchaseDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (mMemberPurchaseDialog != null) {
                    mMemberPurchaseDialog.dismiss();
                }
            }
        });
        mMemberPurchaseDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Order matters: the content view must exist before initViews looks up the RecyclerView,
        // and initRecyclerView needs that view to attach a layout manager before the load's
        // callback sets the adapter.
        setContentView(R.layout.video_course_list_fragment);
        initViews();
        initRecyclerView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Moves the highlight to the position carried by the event, so the selected row follows
     * playback reported elsewhere.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoIndexEvent data) {
        if (data != null && adapter != null) {
            adapter.selectItem(data.getPosition());
        }
    }

    /**
     * Redraws every row of the current list without reloading it from the server.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent data) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
