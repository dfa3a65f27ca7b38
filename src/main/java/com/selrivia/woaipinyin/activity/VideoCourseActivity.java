/*
 * Plays course videos in a player placed above a two-tab pager that shows a course list and a
 * course introduction. Playback follows sticky VideoPlaylist events from EventBus: the activity
 * keeps their item list and index, loads the chosen file, and when a video finishes it moves to
 * the next item and posts a VideoIndexEvent with the new index. The flags isPrepared and isPaused
 * are set by player callbacks and lifecycle methods, and they decide whether rotation is handled
 * and whether the player is released. On every resume the user is fetched again and stored in
 * UserManager, and that user's membership status decides whether auto-advance goes past the second
 * item.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.VideoCourseIntroFragment;
import com.selrivia.woaipinyin.fragment.VideoCourseListFragment;
import com.selrivia.woaipinyin.model.User;
import com.selrivia.woaipinyin.model.VideoCourseItemBean;
import com.selrivia.woaipinyin.view.MultiSampleVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

import app.storage.UserManager;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import event.RefreshEvent;
import event.VideoPlaylist;
import event.VideoIndexEvent;

import util.JsonUtil;

import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseActivity;

/**
 * des:视频播放
 */
public class VideoCourseActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MultiSampleVideo videoPlayer;
    public boolean isPrepared, isPaused;
    public OrientationUtils orientationUtils;

    public String[] tabTitles = new String[]{"选择课程", "课程简介"};
    public List<VideoCourseItemBean> courseItems;
    public int currentIndex;


    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it has just closed a fullscreen window, so that
        // back press is used up and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 处理横竖屏切换逻辑
        if (isPrepared && !isPaused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_course_activity);


        // The order matters. initViews binds the pager and tabs that the next two calls use.
        // Registration comes last because a sticky VideoPlaylist is delivered as soon as the
        // activity registers, and its handler uses videoPlayer, so the player must already exist.
        initViews();
        initViewPager();
        initTabListener();
        initVideoPlayer();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if a video ever reached onPrepared.
        if (isPrepared) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // The current player is paused before super.onPause, and isPaused then blocks rotation
        // handling until onResume clears it.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;

        // The user is fetched on every resume, so the membership status read in onAutoComplete
        // stays current after the user returns from another screen.
        fetchUserInfo();
    }





    /**
     * 处理课程事件
     *
     * @param event 课程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(VideoPlaylist event) {
        // Runs on the main thread for the latest sticky playlist, including one posted before
        // registration. The list and the start position are replaced, and the chosen file is
        // played only if its built address ends in mp4; otherwise a message is shown.
        if (event != null) {
            if (courseItems != null) {
                courseItems.clear();
            }
            courseItems = event.getItems();
            currentIndex = event.getPosition();
            String url = "http://video.example/Attachment/course/" + event.getFileName();

            // The ExoPlayer-based manager is selected before setUp so the new source uses it.
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            if (!StringUtils.isEmpty(url) && url.endsWith("mp4")) {
                videoPlayer.setUp(url, true, "");
                videoPlayer.startPlayLogic();
            } else {
                NoticeUtils.showMessage("暂无视频，请重新尝试");
            }
        }
    }

    /**
     * Builds the player with a fixed first-lesson source, a centre-cropped thumbnail, and a
     * visible back button offset 20 px left and 50 px top. Orientation handling starts disabled
     * and is turned on in onPrepared.
     */
    public final void initVideoPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp("http://video.example/Attachment/course/01.mp4", true, "");

        // 设置封面
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(thumb);

        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 50, 0, 0);
        videoPlayer.getBackButton().setLayoutParams(lp);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);

        // The builder sets caching while playing, touch gestures, a lockable fullscreen and
        // start-after-prepare. It also sets the callbacks that drive auto-advance, and build
        // applies all of it to videoPlayer.
        new GSYVideoOptionBuilder()
                .setThumbImageView(thumb)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Rotation is enabled only once a source is prepared, so turning the
                        // device before that does nothing.
                        orientationUtils.setEnable(true);
                        isPrepared = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // The next source is loaded into the player passed in objects[1], which
                        // may be the fullscreen instance and not videoPlayer itself.
                        StandardGSYVideoPlayer gsyVideoPlayer = (StandardGSYVideoPlayer) objects[1];
                        // 播放完成后自动播放下一节

                        if (courseItems != null && courseItems.size() > 0 && currentIndex + 1 < courseItems.size()) {
                            int nextIndex = currentIndex + 1;
                            // Items at index 0 and 1 always play on. For example, currentIndex 0
                            // gives nextIndex 1, which goes to the else branch. currentIndex 1
                            // gives nextIndex 2, which first checks membership.
                            if (nextIndex > 1) {
                                User user = UserManager.getInstance().getUser();
                                // Only a status equal to "INVALID" (case ignored) stops the
                                // advance. A missing user or a null status still plays on. When
                                // stopped, currentIndex and the list stay unchanged.
                                if (user != null && user.getMemberStatus() != null
                                        && "INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                                    // 非VIP用户 后续视频 不再播放
                                } else {
                                    String url1 = "http://video.example/Attachment/course/" +
                                            courseItems.get(nextIndex).getFileName();
                                    if (!StringUtils.isEmpty(url1) && url1.endsWith("mp4")) {
                                        gsyVideoPlayer.setUp(url1, true, "");
                                        gsyVideoPlayer.startPlayLogic();
                                    }
                                    // Listeners get the new index before currentIndex is
                                    // incremented, and both happen even when the file is not an
                                    // mp4.
                                    EventBus.getDefault().post(new VideoIndexEvent(nextIndex));
                                    currentIndex++;
                                }
                            } else {
                                String url1 = "http://video.example/Attachment/course/" +
                                        courseItems.get(currentIndex + 1).getFileName();
                                if (!StringUtils.isEmpty(url1) && url1.endsWith("mp4")) {
                                    gsyVideoPlayer.setUp(url1, true, "");
                                    gsyVideoPlayer.startPlayLogic();
                                }
                                EventBus.getDefault().post(new VideoIndexEvent(nextIndex));
                                currentIndex++;
                            }
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[0]);
                        Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[1]);
                        if (orientationUtils != null) {
                            // After fullscreen closes, the orientation helper turns the screen
                            // back to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener((view, lock) -> {
                    // While the fullscreen lock is on, automatic rotation is disabled, and it is
                    // turned back on when unlocked.
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(!lock);
                    }
                }).build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            // The orientation helper reacts to the click before the fullscreen window opens.
            orientationUtils.resolveByClick();
            videoPlayer.startWindowFullscreen(VideoCourseActivity.this, true, true);
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(v -> {
            onBackPressed();
        });
        // The ExoPlayer-based manager is set again before the default source starts, since a
        // playlist event may not have arrived yet.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        videoPlayer.startPlayLogic();
    }


    public void initViewPager() {
        // getItem gives position 0 the list fragment and position 1 the intro fragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, context);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the list or
        // intro fragment.
        viewPager.setOffscreenPageLimit(2);
        // 加载自定义选项卡样式
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(pagerAdapter.createTabView(i));
        }
        viewPager.setCurrentItem(0);
        // 更新对应的 TabView
        View tabView = tabLayout.getTabAt(0).getCustomView();
        TextView tvHeader = tabView.findViewById(R.id.tv_header);
        tvHeader.setTextColor(getResources().getColor(R.color.gray_4));
        ImageView ivHeader = tabView.findViewById(R.id.iv_header);
        ivHeader.setVisibility(View.VISIBLE);
    }

    public void initTabListener() {
        // Swiping the pager moves the tab selection, which in turn runs the styling callbacks
        // below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 更新对应的 TabView
                View tabView = tab.getCustomView();
                TextView tvHeader = tabView.findViewById(R.id.tv_header);
                // A selected tab shows its header in gray_4 with the indicator image visible. An
                // unselected tab goes back to the style from createTabView.
                tvHeader.setTextColor(getResources().getColor(R.color.gray_4));
                ImageView ivHeader = tabView.findViewById(R.id.iv_header);
                ivHeader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 更新对应的 TabView
                View tabView = tab.getCustomView();
                TextView tvHeader = tabView.findViewById(R.id.tv_header);
                tvHeader.setTextColor(getResources().getColor(R.color.indicator_enter));
                ImageView ivHeader = tabView.findViewById(R.id.iv_header);
                ivHeader.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void initViews() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }



    /**
     * 获取用户信息
     */
    public final void fetchUserInfo() {
        // Success needs status equal to SUCCESS_CODE and success true. The user in data is then
        // saved, if present, and RefreshEvent(true) is posted even when data is missing. Otherwise
        // any msg is shown. A parse failure or a cast failure, such as a non-Integer status, is
        // caught and only printed.
        ApiService.requestUserInfo(0, new ResponseCallback() {

            @Override
            public void onResponse(int id, String response, Exception error) {
                try {
                    JSONObject jsonObject = JsonUtil.parseObject(response);
                    if (jsonObject != null) {
                        // get returns Object, so the value is cast to Integer to compare it with
                        // SUCCESS_CODE.
                        Integer status = (Integer) jsonObject.get("status");
                        if (status != null && status.equals(HttpCodes.SUCCESS_CODE)
                                && jsonObject.get("success") != null && (Boolean) jsonObject.get("success")) { // 是否成功
                            JSONObject jo = jsonObject.getJSONObject("data"); // 对象数据
                            User lecUser = null;
                            if (jo != null) {
                                lecUser = JsonUtil.toObject(jo, User.class);
                            }
                            if (lecUser != null) {
                                UserManager.getInstance().saveUser(lecUser);
                            }
                            EventBus.getDefault().post(new RefreshEvent(true));
                        } else {
                            if (jsonObject.get("msg") != null) {
                                String msg = (String) jsonObject.get("msg"); // 提示信息
                                NoticeUtils.showMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * TabPage适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public Context context;
        public String[] titles;

        /**
         * Holds the tab titles and the context used to inflate tab views. The number of titles
         * sets the number of pages.
         */
        public TabPagerAdapter(FragmentManager fm,
                               String[] titles,
                               Context context) {
            super(fm);
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        public View createTabView(int index) {
            // The view is inflated with no parent. Each tab starts in the unselected style: 18 sp
            // text in indicator_enter color and a hidden indicator image.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pinyin_tab_header, null);
            TextView tvHeader = view.findViewById(R.id.tv_header);
            tvHeader.setTextSize(18);
            tvHeader.setText(titles[index]);
            tvHeader.setTextColor(getResources().getColor(R.color.indicator_enter));
            ImageView ivHeader = view.findViewById(R.id.iv_header);
            ivHeader.setVisibility(View.INVISIBLE);
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the course list, and every other position gives the introduction. A
            // new fragment is made only when the pager has none cached for that position.
            if (position == 0) {
                return VideoCourseListFragment.newInstance();
            } else {
                return VideoCourseIntroFragment.newInstance();
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles array indexes the page titles, so positions run from 0 to titles.length -
            // 1, the same range as getCount.
            return titles[position];
        }
    }
}
