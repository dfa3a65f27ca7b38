/*
 * Shows a swipeable pager of text pages, one ReadTextFragment per page, and plays each page's mp3
 * through a GSY video player. onCreate reads the chosen section and the page list from the launch
 * intent. It then binds views, sets up the player, builds the pager at the chosen page and wires
 * the listeners, in that order. Playback goes through EventBus: the activity posts sticky
 * PlayAudioEvent and PauseVideoEvent and subscribes to both itself, so every page change, button
 * press or settings change ends in onEvent. When a track completes, the player callback posts a
 * message to ReadTextHandler, which advances the pager unless looping is enabled in SPUtils.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.ReadTextFragment;
import com.selrivia.woaipinyin.model.ReadTextDirectoryEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PauseVideoEvent;
import event.PlayAudioEvent;

import appsupport.ApiService;
import appsupport.NoticeUtils;

import app.dialog.AudioSettingDialog;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import zuo.biao.library.base.BaseActivity;

public class ReadTextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The intent carries no extras, so callers must add "CHOSED_SECTION" and "ALL_PAGES"
     * themselves. onCreate reads both back.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ReadTextActivity.class);
    }

    /**
     * Its page number picks the starting pager position in initPager. It must be non-null whenever
     * allPages is non-empty, because the loop there calls getPage on it.
     */
    public ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity chosenSection;
    /**
     * List position equals pager position. The fragment list, title lookups and audio URLs are all
     * indexed by it.
     */
    public List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> allPages;

    public ImageButton settingButton;
    public LinearLayout pagerContainer;
    public StandardGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    /**
     * paused and started together gate onConfigurationChanged. paused follows onPause and
     * onResume; started is set in onPrepared.
     */
    public boolean paused;
    public boolean started;
    public ArrayList<Fragment> fragmentList = new ArrayList<>();
    public ViewPager viewPager;
    public AudioSettingDialog settingDialog;
    /**
     * selectedPage, pageScrollState and lastPageIndex are the state the page listener uses to tell
     * the swipe direction while a page settles.
     */
    public int selectedPage;
    public int pageScrollState;
    /**
     * Current page position. It is written by initPager, onPageSelected and nextPage.
     */
    public int pageIndex;
    public int lastPageIndex = 0;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public ReadTextHandler handler;
    /**
     * Audio URL of the current page. playAudio and the play button accept it only if it ends in
     * "mp3".
     */
    public String audioUrl;
    /**
     * Title of the nearest earlier titled page, shown on untitled pages when swiping back.
     */
    public String currentTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait. Fullscreen comes only from the player's window fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Created before setupVideo because the onAutoComplete callback built there sends messages
        // to it.
        handler = new ReadTextHandler(this);

        setContentView(R.layout.read_text_activity);
        if (getIntent() != null) {
            chosenSection = (ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity) getIntent().getSerializableExtra("CHOSED_SECTION");
            allPages = (List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity>) getIntent().getSerializableExtra("ALL_PAGES");
        }
        // Registered before initPager so the sticky PlayAudioEvent posted there reaches onEvent
        // right away on the main thread.
        EventBus.getDefault().register(this);
        bindViews();
        // Needs bindViews first, since it dereferences videoPlayer.
        setupVideo();


        // Runs after setupVideo so the chosen page's audio replaces the URL the player was first
        // set up with.
        initPager();

        bindListeners();
    }

    /**
     * Holds the activity only through a WeakReference. Any message, whatever its what value, calls
     * nextPage while the activity is still reachable.
     */
    public class ReadTextHandler extends Handler {
        public WeakReference<ReadTextActivity> activityRef;

        public ReadTextHandler(ReadTextActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReadTextActivity activity = this.activityRef.get();
            if (activity != null) {
                nextPage();
            }

        }
    }

    /**
     * Called from ReadTextHandler when playback signals an event (onAutoComplete). When the looping
     * preference is set the page is left unchanged, so one page repeats. Otherwise the pager moves
     * one page forward. Nothing happens past the last page, but pageIndex still grows beyond
     * allPages.size().
     */
    public final void nextPage() {
        boolean isLooping = SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING");
        if (isLooping) {
            return;
        }
        // Incremented before the bound check, so at the last page the pager stays put.
        pageIndex++;
        if (pageIndex < this.allPages.size()) {
            // The current audio is paused before the switch. setCurrentItem then fires
            // onPageSelected, which loads and plays the new page's mp3.
            EventBus.getDefault().postSticky(new PauseVideoEvent(true));
            viewPager.setCurrentItem(pageIndex);
        }
    }


    public void bindViews() {
        settingButton = this.findView(R.id.ib_setting);
        pagerContainer = this.findView(R.id.ll_viewpager);
        videoPlayer = this.findView(R.id.video_player);
        viewPager = this.findView(R.id.viewPager);
        playButton = this.findView(R.id.iv_play);
        pauseButton = this.findView(R.id.iv_pause);
        rewindButton = this.findView(R.id.iv_play_back15);
        forwardButton = this.findView(R.id.iv_play_forward15);

        // The pause button is shown first because audio starts playing as soon as the screen
        // opens.
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    public void initPager() {
        autoSetTitle();
        // Sets the pager container to the full screen width. The cast assumes the container's
        // parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pagerContainer.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        params.width = screenWidth;
        pagerContainer.setLayoutParams(params);


        if (allPages != null && allPages.size() > 0) {
            //绑定allpages
            if (this.allPages != null && this.allPages.size() > 0) {
                for (int i = 0; i < this.allPages.size(); i++) {
                    // Pages are matched by page number. For example, with pages numbered 3, 4 and
                    // 5 and a chosen section on page 4, pageIndex becomes 1 and the URL comes from
                    // the second entry. If several entries match, the last one decides pageIndex,
                    // and playAudio runs once for each match.
                    if (chosenSection.getPage() == this.allPages.get(i).getPage()) {
                        pageIndex = i;
                        audioUrl = ApiService.getTextbookUrl("mp3", this.allPages.get(i).getGrade(), this.allPages.get(i).getTerm(), "", this.allPages.get(i).getMp3FileName());

                        // The player is set up here only when it isn't looping. playAudio below
                        // still sets it up again through onEvent.
                        if (videoPlayer!=null&&!videoPlayer.isLooping()) {
                            videoPlayer.setUp(audioUrl, true, "");
                            videoPlayer.setLooping(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
                            videoPlayer.setSpeed(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED", 1f));
                        }
                        playAudio();
                    }
                    // Each fragment gets its page, its list index and the constant 1. Fragments
                    // are added for every page, not only for matches.
                    fragmentList.add(ReadTextFragment.newInstance(this.allPages.get(i), i, 1));
                }
                ReadPageAdapter adapter = new ReadPageAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(adapter);
                // Position 0 is already current after setAdapter, so the pager is moved only for a
                // later page.
                if (pageIndex != 0) {
                    viewPager.setCurrentItem(pageIndex);
                }
            }
            // Keeps three pages on each side alive. The transformer is applied with reversed
            // drawing order.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setClipToPadding(false);
            viewPager.setPageTransformer(true, new ZoomPageTransformer());
        }
    }

    public void bindListeners() {
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // One dialog is kept for the activity's life. onClick reuses it and only creates it if it
        // is missing.
        if (settingDialog == null) {
            settingDialog = new AudioSettingDialog(this);
        }
        if (settingDialog != null) {
            settingDialog.setOnDismissListener(dialog -> {
                // When SP_AUDIO_CHANGED is set, dismissing replays the page audio so the new
                // looping and speed values from SPUtils take effect. The flag is then cleared so a
                // later dismissal without changes doesn't restart playback.
                boolean isUpdate = SPUtils.getInstance().getBoolean("SP_AUDIO_CHANGED");
                if (isUpdate) {
                    playAudio();
                    SPUtils.getInstance().put("SP_AUDIO_CHANGED", false);
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
                // Snapshots the selected page at every scroll-state change, before onPageSelected
                // updates selectedPage. This keeps the page the swipe started from.
                lastPageIndex = selectedPage;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Zero offset means the page has settled, so title handling runs only mid-motion.
                if (positionOffsetPixels != 0) {
                    //当用户产生滑动时决定是否需要更换标题
                    if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {

                    } else if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                        // While settling, position is the left page of the pair. Equal to
                        // lastPageIndex means heading to the next page or snapping back. Otherwise
                        // the pager moves back. For example, leaving page 5 for page 4 gives
                        // position 4, which differs from 5, so an untitled page 4 shows
                        // currentTitle.
                        if (lastPageIndex == position) {
                            System.out.println("ux==--> 手指左滑 整体页面--> 页面向右");

                        } else {
                            System.out.println("ux==--> 手指右滑 整体页面--> 页面向左");
                            //显示上一页缓存的title
                            if (StringUtils.isEmpty(allPages.get(position).getTitle()) && !StringUtils.isEmpty(currentTitle)) {
                                tvBaseTitle.setText(currentTitle);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                pageIndex = position;

                // A page with its own title shows it. An untitled page caches the previous page's
                // title in currentTitle and shows it only during a backward settle. In every other
                // case the title view keeps its text.
                if (!StringUtils.isEmpty(allPages.get(position).getTitle())) {//自带title
                    tvBaseTitle.setText(allPages.get(position).getTitle());
                } else {//非自带title
                    if (position > 0 && !StringUtils.isEmpty(allPages.get(position - 1).getTitle())) {//找出上一页的title进行缓存
                        currentTitle = allPages.get(position - 1).getTitle();

                        if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {

                        } else if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                            if (lastPageIndex == position) {
                                System.out.println("ux==--> 手指左滑 整体页面--> 页面向右");

                            } else {
                                System.out.println("ux==--> 手指右滑 整体页面--> 页面向左");
                                //显示上一页缓存的title
                                if (StringUtils.isEmpty(allPages.get(position).getTitle()) && !StringUtils.isEmpty(currentTitle)) {
                                    tvBaseTitle.setText(currentTitle);
                                }
                            }
                        }

                    }

                }
                // Pauses the old page's audio, then builds the new page's mp3 URL from its grade,
                // term and file name and plays it.
                EventBus.getDefault().postSticky(new PauseVideoEvent(true));
                //获取音频链接
                audioUrl = ApiService.getTextbookUrl("mp3", allPages.get(position).getGrade(), allPages.get(position).getTerm(), "", allPages.get(position).getMp3FileName());
                playAudio();
            }
        });
    }

    /**
     * Returns the prebuilt fragments by position. The count is the size of the list shared with
     * the activity.
     */
    public class ReadPageAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;

        public ReadPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class ZoomPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {

            float safeScale = 0.84F;
            // position is the page's offset from centre in page widths. Pages between -1 and 1
            // scale from 0.84 (at ±1) up to 1.0 (at 0). For example, position 0.5 gives 0.84 +
            // 0.16 × 0.5 = 0.92. Pages farther out on either side stay at 0.84.
            if (Math.abs(position) <= 1) {
                float scale = safeScale + (1 - safeScale) * (1 - Math.abs(position));
                page.setScaleX(scale);
                // Besides scaling, side pages shift toward the centre by scale × 2 pixels. For
                // example, position 0.5 gives a scale of 0.92 and a shift of −1.84. Position
                // exactly 0 keeps its previous translation.
                float margin = 2.0F;
                if (position > 0) {
                    page.setTranslationX(-scale * margin);
                } else if (position < 0) {
                    page.setTranslationX(scale * margin);
                }
                page.setScaleY(scale);
            } else {
                page.setScaleX(safeScale);
                page.setScaleY(safeScale);
            }
        }
    }

    /**
     * 播放mp3音频
     */
    public final void playAudio() {
        // Without an mp3 URL, a notice is shown and any current audio is paused so the old page's
        // sound doesn't continue.
        if (StringUtils.isEmpty(audioUrl) || !audioUrl.endsWith("mp3")) {
            NoticeUtils.show("本页无录音");
            pauseVideo();
            return;

        }
        // The sticky post is handled by onEvent(PlayAudioEvent), which sets up and starts the
        // player. The last event stays on the bus as sticky.
        EventBus.getDefault().postSticky(new PlayAudioEvent(audioUrl));
    }

    public final void pauseVideo() {
        // Guards against a missing player or manager, since this also runs from sticky events and
        // the dialog callback.
        if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
            videoPlayer.getGSYVideoManager().pause();
        }
    }

    /**
     * 初始化视频播放器
     */
    public final void setupVideo() {
        // The player is first set up with this fixed URL and a cover image. initPager later sets
        // it up again with the page's audio.
        String sampleUrl = "http://media.example/Attachment/course/01.mp4";

        videoPlayer.setUp(sampleUrl, true, "");

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);
        videoPlayer.setThumbImageView(imageView);


        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        videoPlayer.getBackButton().setLayoutParams(lp);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //不自动旋转
        orientationUtils.setEnable(false);
        //建造者模式设置参数
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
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
                        // started gates fullscreen handling in onConfigurationChanged. It
                        // becomes true only once playback has begun.
                        orientationUtils.setEnable(false);
                        started = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // Track completion is passed through the handler to nextPage. Whether the
                        // page then changes depends on the looping preference.
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Reads two callback arguments and assumes both are present.
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                orientationUtils.setEnable(!lock);
            }
        }).build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(view -> {
            orientationUtils.resolveByClick();
            videoPlayer.startWindowFullscreen(this, true, true);
        });

        // Turns off touch gestures on the player after build, overriding the builder's true.
        videoPlayer.setIsTouchWiget(false);

        videoPlayer.getBackButton().setOnClickListener(view -> onBackPressed());


        // Starts the initial URL. Page audio later restarts the player through onEvent.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        // Delegates to getCurrentPlayer so a fullscreen player instance is paused and resumed too.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released whether or not playback reached onPrepared, so one still preparing stops too.
        videoPlayer.getCurrentPlayer().release();
        // Removes the orientation listener, then unregisters from EventBus so no further sticky
        // events reach this activity.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //如果旋转了就全屏
        if (started && !paused) {
            // Fullscreen on rotation applies only after playback has started and while the
            // activity isn't paused.
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

    }

    @Override
    public void onBackPressed() {
        // Restores portrait first. If the player was in window fullscreen, backFromWindowFull
        // leaves it and the press goes no further than that.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {

            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Same mp3 check as playAudio, but here the notice is shown without pausing and
                // the buttons stay unchanged.
                if (StringUtils.isEmpty(audioUrl) || !audioUrl.endsWith("mp3")) {
                    NoticeUtils.show("本页无录音");
                    return;

                }
                // Swaps the buttons so only the action still available is visible.
                EventBus.getDefault().postSticky(new PlayAudioEvent(audioUrl));
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_pause:
                EventBus.getDefault().postSticky(new PauseVideoEvent(true));
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                break;


            case R.id.iv_play_back15:
                // Offsets are in milliseconds, here 15 seconds back or forward.
                seekBy(-15000);
                break;

            case R.id.iv_play_forward15:
                seekBy(15000);
                break;
            case R.id.ib_setting:
                if (settingDialog == null) {
                    settingDialog = new AudioSettingDialog(this);
                }
                // The window's animation, bottom gravity, zero padding and size are applied again
                // on every open, before show.
                Window window = settingDialog.getWindow();
                window.setWindowAnimations(R.style.PopupAnimation);
                window.setGravity(Gravity.BOTTOM);
                //去除padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog is full width with wrap-content height, anchored at the bottom.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                settingDialog.show();
                break;
        }
    }

    /**
     * The offset is in milliseconds (±15000 = 15 s). A result past the end is
     * clamped to the duration. A result at or before 0 replays the page's audio from the start
     * instead of seeking.
     */
    public void seekBy(int offsetMs) {
        if (videoPlayer.getGSYVideoManager() != null) {
            long position;
            try {
                // Adds the offset to the current position. For example, 50000 + 15000 with a
                // duration of 60000 is clamped to 60000. 10000 − 15000 = −5000 restarts the page
                // through playAudio. Any exception is only logged as a warning.
                position = videoPlayer.getCurrentPositionWhenPlaying();
                position += offsetMs;
                if (position > videoPlayer.getDuration()) {
                    position = videoPlayer.getDuration();
                } else if (position <= 0) {
                    playAudio();
                    return;
                }
                videoPlayer.getGSYVideoManager().seekTo(position);
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
        }
    }

    /**
     * Being sticky, it also receives the last PauseVideoEvent when the activity registers, and
     * pauses if that event asked for a pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PauseVideoEvent event) {
        if (event.isPause()) {
            pauseVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayAudioEvent event) {
        // Ignores a null event and a missing player. It can be delivered from a sticky post before
        // or after views exist.
        if (event == null || videoPlayer == null) {
            return;
        }
        String url = event.getUrl();
        if (StringUtils.isEmpty(url) || !url.endsWith("mp3")) {
            NoticeUtils.showWarning("本页无录音");
            pauseVideo();
            return;
        }
        // Looping and speed are read from SPUtils on every play, defaulting to false and 1.0. This
        // makes settings changes apply on the next play.
        videoPlayer.setUp(url, true, "");
        videoPlayer.setLooping(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
        videoPlayer.setSpeed(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED", 1f));
        videoPlayer.startPlayLogic();
        // Keeps the played URL so the play button and seekBy reuse it.
        audioUrl = event.getUrl();
    }

}
