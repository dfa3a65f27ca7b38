/*
 * Shows a course video above two tabbed word-table pages, and lets the user switch pinyin hints on
 * or off. onCreate reads the range extra, binds the views and sets the title from the stored
 * textbook grade and term, configures the GSYVideoPlayer, registers with EventBus, and then builds
 * the pager and styles the tabs. A sticky PinyinEvent carrying an mp3 URL replaces the video
 * source with that audio and starts it. The toggle icon flips isPinyinHint, saves it through
 * SPUtils and posts a PinYinVisibilityEvent with the new value. The lifecycle callbacks pause,
 * resume and release the current player, and onDestroy unregisters from EventBus.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.LiteracyTableFragment;
import com.selrivia.woaipinyin.fragment.WriteTableFragment;

import appsupport.NoticeUtils;

import listener.OnExitListener;

import app.storage.UserManager;

import event.PinyinEvent;
import event.PinYinVisibilityEvent;
import bean.GradeSelection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseActivity;

public class NewWordsAfterClassActivity extends BaseActivity implements OnExitListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public StandardGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    /**
     * isPlay becomes true in onPrepared, and isPause follows onPause/onResume; together they gate
     * onConfigurationChanged so that rotation handling runs only for a prepared player on a
     * visible screen.
     */
    public boolean isPlay;
    public boolean isPause;

    /**
     * Holds the last visibility event posted; each tap of the toggle icon replaces it with a new
     * object.
     */
    public PinYinVisibilityEvent pinyinToggleEvent;

    /**
     * Starts as true on each creation, and setupViewPager calls refreshToggleIcon, so the stored
     * preference is written as true each time the screen opens.
     */
    public boolean isPinyinHint = true;
    public String[] tabTitles = {"识字表", "写字表"};
    public ImageView statusIv;

    /**
     * Read from the "INTENT_RANGE" extra in onCreate; it stays 0 when the extra is absent.
     */
    public int range = 0;

    /**
     * Builds the launch intent, putting the range under the same key that onCreate reads back.
     */
    public static Intent createIntent(Context context, int range) {
        return new Intent(context, NewWordsAfterClassActivity.class).putExtra("INTENT_RANGE", range);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_words_after_class_activity, this);

        intent = getIntent();
        range = intent.getIntExtra("INTENT_RANGE", range);

        // Must run before the setup calls below, because they use the views it looks up.
        bindViews();
        initVideoPlayer();
        // Registered once the player is set up, as a sticky PinyinEvent is delivered during this
        // call and onEvent plays it through the player.
        EventBus.getDefault().register(this);
        setupViewPager();
        setupTabListeners();
    }

    /**
     * Loads a fixed course video with a banner thumbnail and moves the back button down and right
     * by margins. OrientationUtils is created disabled and is enabled only from onPrepared, so the
     * screen does not follow rotation before the video is ready; while the player is locked, the
     * lock listener keeps it disabled. The method ends by starting playback.
     */
    public final void initVideoPlayer() {
        String url = "http://media.example/Attachment/course/01.mp4";
        // Turns caching on and uses an empty title.
        videoPlayer.setUp(url, true, "");

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in pixels: 20 on the left and 50 on the top.
        linearLayoutParams.setMargins(20, 50, 0, 0);
        videoPlayer.getBackButton().setLayoutParams(linearLayoutParams);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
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
                        // From this point device rotation is followed, and isPlay lets
                        // onConfigurationChanged pass events to the player.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait after fullscreen closes; the null
                            // check guards against orientationUtils not being set.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking (lock true) stops orientation from following the device, and unlocking
                // turns it back on.
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates before opening the fullscreen window; the two true flags hide the action
                // bar and the status bar.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(NewWordsAfterClassActivity.this, true, true);
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so that an open fullscreen window closes before the
                // activity finishes.
                onBackPressed();
            }
        });
        // Because setStartAfterPrepared is true, playback begins once preparation completes, which
        // in turn fires onPrepared.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it closed a fullscreen window, and in that case the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) return;
        super.onBackPressed();
    }

    @Override
    public void onExit(boolean stay) {
        // When stay is true the activity is left open; any other call finishes it.
        if (stay) return;
        finish();
    }


    @Override
    public void onPause() {
        // getCurrentPlayer returns the player currently in use, which may be the fullscreen one,
        // so the pause reaches the video that is on screen.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released whether or not the video reached onPrepared, so one still preparing stops too.
        videoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a prepared, unpaused video reacts to a configuration change; the two true flags
        // hide the action bar and the status bar in fullscreen.
        if (isPlay && !isPause) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Because it is sticky, an event posted before register() is delivered during registration. It
     * runs on the main thread because it drives the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PinyinEvent pinyinEvent) {
        if (pinyinEvent != null) {
            String url = pinyinEvent.getUrl();
            // Only a URL ending in "mp3" is played, and it replaces the current video source; for
            // example, a.mp3 plays, while a.mp4, an empty URL or a null URL shows the toast
            // instead.
            if (!StringUtils.isEmpty(url) && url.endsWith("mp3")) {
                videoPlayer.setUp(url, true, "");
                videoPlayer.startPlayLogic();
            } else {
                NoticeUtils.showToast("本页无录音");
            }
        }
    }

    /**
     * The custom header views are set after setupWithViewPager, because that call rebuilds the
     * tabs from the page titles. An offscreen limit of 3 covers both pages, so both fragments stay
     * alive. The first tab is styled here by hand because the selection listener is only attached
     * later, in setupTabListeners.
     */
    public void setupViewPager() {
        NewWordsTabPagerAdapter pagerAdapter = new NewWordsTabPagerAdapter(getSupportFragmentManager(), tabTitles, context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }

        viewPager.setCurrentItem(0);
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // tab and its custom view are set here, because the loop above just gave every tab a
        // header view.
        View tabView = tab.getCustomView();
        TextView titleTv = tabView.findViewById(R.id.tv_header);
        titleTv.setTextColor(this.getResources().getColor(R.color.topbar_bg_black));
        ImageView iconIv = tabView.findViewById(R.id.iv_header);
        iconIv.setVisibility(View.VISIBLE);

        // Sets the icon and also saves the current hint flag.
        refreshToggleIcon();

    }

    public void setupTabListeners() {
        // Moves the tab indicator along with page swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView titleTv = view.findViewById(R.id.tv_header);
                titleTv.setTextColor(NewWordsAfterClassActivity.this.getResources().getColor(R.color.topbar_bg_black));
                ImageView iconIv = view.findViewById(R.id.iv_header);
                iconIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView titleTv = view.findViewById(R.id.tv_header);
                titleTv.setTextColor(NewWordsAfterClassActivity.this.getResources().getColor(R.color.indicator_enter));
                ImageView iconIv = view.findViewById(R.id.iv_header);
                iconIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        statusIv.setOnClickListener(v -> {
            // Each tap flips the flag, refreshes the icon and the saved preference, and then posts
            // a new event carrying the new value.
            isPinyinHint = !isPinyinHint;

            refreshToggleIcon();

            pinyinToggleEvent = new PinYinVisibilityEvent();
            pinyinToggleEvent.setVisible(isPinyinHint);
            EventBus.getDefault().post(pinyinToggleEvent);
        });
    }

    /**
     * The title comes from the stored textbook, and no title is set when there is none. Grades 2
     * to 6 each pick their own name, while any other grade (for example 1 or 0) keeps the
     * first-grade default. A term of 2 picks the second label and any other term keeps the first.
     * The views are looked up after the title is set.
     */
    public void bindViews() {
        GradeSelection gradeSelection = UserManager.getInstance().getTextBook();
        if (gradeSelection != null) {
            String gradeName = "一年级";
            if (gradeSelection.getGrade() == 2) {
                gradeName = "二年级";
            } else if (gradeSelection.getGrade() == 3) {
                gradeName = "三年级";
            } else if (gradeSelection.getGrade() == 4) {
                gradeName = "四年级";
            } else if (gradeSelection.getGrade() == 5) {
                gradeName = "五年级";
            } else if (gradeSelection.getGrade() == 6) {
                gradeName = "六年级";
            }
            String term = "上册";
            if (gradeSelection.getTerm() == 2) {
                term = "下册";
            }
            tvBaseTitle.setText(gradeName + term);
        }
        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);
        statusIv = findView(R.id.new_words_after_class_status_iv);
        videoPlayer = findView(R.id.video_player);
    }

    /**
     * Picks course_hidden_n when hints are on and course_hidden_s when they are off, then saves
     * the flag under "LITERACY_TABLE_PINYIN_STATUS". The save happens even if statusIv is null.
     */
    public final void refreshToggleIcon() {
        if (statusIv != null) {
            if (isPinyinHint) {
                statusIv.setImageDrawable(context.getDrawable(R.drawable.course_hidden_n));
            } else {
                statusIv.setImageDrawable(context.getDrawable(R.drawable.course_hidden_s));
            }
        }
        SPUtils.getInstance().put("LITERACY_TABLE_PINYIN_STATUS", isPinyinHint);
    }


    /**
     * The adapter creates these lazily and keeps them on the activity, so repeated getItem calls
     * return the same instances.
     */
    public LiteracyTableFragment literacyFragment;
    public WriteTableFragment writeFragment;

    public class NewWordsTabPagerAdapter extends FragmentPagerAdapter {
        public String[] titles;
        public Context context;

        public NewWordsTabPagerAdapter(FragmentManager fm, String[] titles, Context context) {
            super(fm);
            this.titles = titles;
            this.context = context;
        }

        /**
         * 此方法用来显示Tab上的名字
         */
        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Inflates one header showing the title in the unselected style; it passes no parent, so
         * no root layout params are applied.
         */
        public View createTabView(int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_pinyin_tab_header, null);
            TextView tv = v.findViewById(R.id.tv_header);
            tv.setText(titles[position]);
            tv.setTextColor(NewWordsAfterClassActivity.this.getResources().getColor(R.color.indicator_enter));
            ImageView iv = v.findViewById(R.id.iv_header);
            iv.setVisibility(View.INVISIBLE);
            return v;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the literacy fragment, built with its position (0), and position 1
            // gives the write fragment, built with the literal 1. FragmentPagerAdapter calls
            // getItem only when it has no fragment stored for a position.
            if (position == 0) {
                if (literacyFragment == null) {
                    literacyFragment = LiteracyTableFragment.newInstance(position);
                }
                return literacyFragment;
            } else if (position == 1) {
                if (writeFragment == null) {
                    writeFragment = WriteTableFragment.newInstance(1);
                }
                return writeFragment;
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Follows the titles array, so the count is 2 with tabTitles.
            return titles.length;
        }
    }

}
