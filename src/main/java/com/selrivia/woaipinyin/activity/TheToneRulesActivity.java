/*
 * Shows three tabs of pinyin rules, each a TheToneRulesFragment page, above a single GSY video
 * player that loops a raw-resource clip chosen by the tab index. onCreate registers for EventBus,
 * then builds the views, the player, the pager and the listeners, in that order. A page change or
 * a sticky RefreshEvent calls playRuleForTab, which pauses the player and restarts it on that
 * tab's clip. Fullscreen state is shared through isFullscreen and orientationUtils: entering
 * fullscreen enables rotation handling, and configuration changes reach the player only while it
 * is fullscreen and not paused.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.TheToneRulesFragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

import listener.OnExitListener;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import event.RefreshEvent;

import zuo.biao.library.base.BaseActivity;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class TheToneRulesActivity extends BaseActivity implements OnExitListener {

  public ViewPager viewPager;

  public ArrayList<Fragment> fragments = new ArrayList<>();

  /**
   * The tab count, page count and titles all come from this array; playRuleForTab has clips only
   * for indexes 0 to 2.
   */
  public String[] tabTitles = {"标调规则", "声调口诀", "拼写规律"};

  /**
   * Index of the page and tab shown first; setupViewPager styles its header by hand.
   */
  public int initialTab = 1;

  public static Intent newIntent(Context context, int range) {
    Intent intent = new Intent(context, TheToneRulesActivity.class);
    intent.putExtra("INTENT_RANGE", range);
    return intent;
  }

  @Override
  public void onExit(boolean stay) {
    // Staying does nothing; any other answer closes the screen.
    if (stay) return;
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pinyin_letter_activity, this);
    initialRange = (intent = getIntent()).getIntExtra("INTENT_RANGE", initialRange);

    // Registering first means a sticky RefreshEvent can be delivered before initViews runs;
    // onEvent's null check on videoPlayer skips it then.
    EventBus.getDefault().register(this);
    initViews();
    initVideoPlayer();
    setupViewPager();
    bindListeners();

  }

  public int initialRange = 0;

  @Override
  public void onResume() {
    // Forwarded to getCurrentPlayer; isPaused gates onConfigurationChanged.
    videoPlayer.getCurrentPlayer().onVideoResume(false);
    super.onResume();
    isPaused = false;
  }

  @Override
  public void onPause() {
    videoPlayer.getCurrentPlayer().onVideoPause();
    super.onPause();
    isPaused = true;
  }
  public final void pauseVideoIfPlaying() {
    // Pauses through the video manager only when it reports playback, so a call while idle does
    // nothing.
    if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null && videoPlayer.getGSYVideoManager().isPlaying()) {
      videoPlayer.getGSYVideoManager().pause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the player, then the orientation listener, then the EventBus registration taken in
    // onCreate.
    if (videoPlayer != null) {
      videoPlayer.getCurrentPlayer().release();
    }
    if (orientationUtils != null) {
      orientationUtils.releaseListener();
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sticky and on the main thread, so a RefreshEvent posted before this activity exists is still
   * delivered at registration; the handler replays the current tab's clip.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshEvent event) {
    if (event != null && videoPlayer != null) {
      playCurrentRule();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The player adjusts to rotation only while fullscreen and resumed; isFullscreen is set by the
    // enter-fullscreen callback or by setFullscreen.
    if (isFullscreen && !isPaused) {
      videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
    }
  }

  @Override
  public void onBackPressed() {
    // Returning to portrait comes first. If GSYVideoManager then reports it left window fullscreen,
    // the back press is used up and the activity stays open.
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }
    if (GSYVideoManager.backFromWindowFull(this)) return;
    super.onBackPressed();
  }


//region ================================= 视图与样式 =======================
  public TabLayout tabLayout;
  public void initViews() {
    tabLayout = findViewById(R.id.tabLayout);
    viewPager = findViewById(R.id.viewPager);
    videoPlayer = findView(R.id.video_player);
  }

  public void setupViewPager() {
    if (fragments != null) {
      fragments.clear();
      // One fragment per title; setupWithViewPager then creates the tabs, and each tab gets a
      // custom header in the unselected style.
      for (int i = 0; i < tabTitles.length; i++) {
        TheToneRulesFragment fragment = TheToneRulesFragment.newInstance(i);
        fragments.add(fragment);
      }
      ToneRulesFragmentAdapter vpAdapter = new ToneRulesFragmentAdapter(getSupportFragmentManager(), fragments);
      viewPager.setAdapter(vpAdapter);
      //给ViewPage设置适配器
      tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来
      for (int i = 0; i < tabTitles.length; i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);//获得每一个tab
        if (tab != null) {
          tab.setCustomView(createTabView(i)); //给每个tab设置成自定义View
        }
      }
    }
    viewPager.setOffscreenPageLimit(1);
    viewPager.setClipToPadding(false);
    viewPager.setPageTransformer(true, new ToneRulesPageTransformer());
    // bindListeners has not run yet, so this selection fires neither the header-styling listener
    // nor playRuleForTab; the header of the first tab is styled here by hand. initialTab must be
    // below tabTitles.length, as getTabAt and getCustomView are used without a null check.
    viewPager.setCurrentItem(this.initialTab);
    View tabHeader = tabLayout.getTabAt(this.initialTab).getCustomView();
    TextView tv_header = tabHeader.findViewById(R.id.tv_header);
    ImageView iv_header = tabHeader.findViewById(R.id.iv_header);
    tv_header.setTextColor(getResources().getColor(R.color.topbar_bg_black));
    iv_header.setVisibility(View.VISIBLE);
  }



  public View createTabView(int position) {
    // Headers start unselected, with the indicator_enter text colour and a hidden icon, the
    // opposite of the selected style used in setupViewPager and onTabSelected.
    View tabView = LayoutInflater.from(this).inflate(R.layout.item_pinyin_tab_header, null);
    TextView tv_header = tabView.findViewById(R.id.tv_header);
    tv_header.setText(tabTitles[position]);
    tv_header.setTextColor(getResources().getColor(R.color.indicator_enter));
    ImageView iv_header = tabView.findViewById(R.id.iv_header);
    iv_header.setVisibility(View.INVISIBLE);
    return tabView;
  }

  /**
   * Same scaling as the card pager: scale = 0.84 + (1 - |position|) * 0.16 inside [-1, 1], e.g.
   * -0.25 gives 0.96, with a 2*scale px shift toward the centre; pages outside that range stay at
   * 0.84.
   */
  public class ToneRulesPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
      if (position >= -1 && position <= 1) {
        float scaleFactor = 0.84f;
        float scale = scaleFactor + (1 - Math.abs(position)) * (1.0f - scaleFactor);
        page.setScaleX(scale);
        if (position > 0) {
          page.setTranslationX(-scale * 2);
        } else if (position < 0) {
          page.setTranslationX(scale * 2);
        }
        page.setScaleY(scale);
      } else {
        page.setScaleX(0.84f);
        page.setScaleY(0.84f);
      }
    }
  }

  public class ToneRulesFragmentAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragmentList;
    /**
     * Keeps the same list object as fragments and hands back the prebuilt fragments by position.
     */
    public ToneRulesFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
      super(fm);
      this.fragmentList = fragmentList;
    }
    @Override public int getCount() {
      return fragmentList.size();
    }
    @Override public Fragment getItem(int position) {
      return fragmentList.get(position);
    }
  }

  public void bindListeners() {
    // Keeps the tab indicator in step with swipes; the tab listener swaps header styles between
    // the old and new tab, and the second page listener starts the matching clip.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        View tabHeader = tab.getCustomView();
        TextView tv_header = tabHeader.findViewById(R.id.tv_header);
        ImageView iv_header = tabHeader.findViewById(R.id.iv_header);
        tv_header.setTextColor(getResources().getColor(R.color.topbar_bg_black));
        iv_header.setVisibility(View.VISIBLE);
      }
      @Override public void onTabUnselected(TabLayout.Tab tab) {
        View tabHeader = tab.getCustomView();
        TextView tv_header = tabHeader.findViewById(R.id.tv_header);
        ImageView iv_header = tabHeader.findViewById(R.id.iv_header);
        tv_header.setTextColor(getResources().getColor(R.color.indicator_enter));
        iv_header.setVisibility(View.INVISIBLE);
      }
      @Override public void onTabReselected(TabLayout.Tab tab) { }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
      @Override public void onPageSelected(int position) { onTabPositionChanged(TheToneRulesActivity.this, position); }
      @Override public void onPageScrollStateChanged(int state) { }
    });

  }

  /**
   * 播放当前TAB规则视频
   */
  public final void playCurrentRule() {
    if (viewPager != null) {
      playRuleForTab(viewPager.getCurrentItem());
    }
  }

  /**
   * Static helpers give anonymous listeners and other code access to instance methods and fields;
   * setFullscreen returns the value it stored.
   */
  public static void onTabPositionChanged(TheToneRulesActivity activity, int position) {
    activity.playRuleForTab(position);
  }

  public static OrientationUtils getOrientationUtils(TheToneRulesActivity activity) {
    return activity.orientationUtils;
  }

  public static boolean setFullscreen(TheToneRulesActivity activity, boolean isFullscreen) {
    activity.isFullscreen = isFullscreen;
    return isFullscreen;
  }

  /**
   * 暂停当前视频，播放 TAB 规则视频
   * @param index TAB 索引
   */
  public final void playRuleForTab(int index) {
    // Each tab index 0, 1 and 2 maps to one raw clip; any other index keeps -1, and
    // playRawResource then returns without touching the player.
    int rawRes = -1;
    switch (index) {
      case 0: rawRes = R.raw.considering_the_rules; break;
      case 1: rawRes = R.raw.tone_of_voice_formula; break;
      case 2: rawRes = R.raw.spelling_rules; break;
    }
    // The player is paused if it is playing before the new source is set.
    for (int i = 0; i < fragments.size(); i++) {pauseVideoIfPlaying();}
    playRawResource(rawRes);
  }
  public final void playRawResource(int resId) {
    if (resId == -1) return;
    // The URL names this package and the resource id under the rawresource scheme, which the Exo2
    // player manager set next can open; the manager and the application context are set before
    // setUp, and looping keeps the rule clip repeating.
    String url = "rawresource://" + getPackageName() + "/" + resId;
    PlayerFactory.setPlayManager(Exo2PlayerManager.class);
    GSYVideoManager.instance().initContext(getApplicationContext());
    videoPlayer.setUp(url, true, "");
    videoPlayer.setLooping(true);
    videoPlayer.startPlayLogic();
  }

  //endregion

  public StandardGSYVideoPlayer videoPlayer;
  public OrientationUtils orientationUtils;
  public boolean isFullscreen;
  public boolean isPaused;
  public final void initVideoPlayer() {
    // The player starts on this clip at launch; tab clips replace it when a page is selected or a
    // RefreshEvent arrives.
    String url = "http://media.example/course/01.mp4";
    videoPlayer.setUp(url, true, "");
    ImageView imageView = new ImageView(this);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageResource(R.drawable.course_banner);
    videoPlayer.setThumbImageView(imageView);
    videoPlayer.getBackButton().setVisibility(View.VISIBLE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);params.setMargins(0, 0, 0, 0);
    videoPlayer.getBackButton().setLayoutParams(params);
    // Rotation handling starts off and is turned on by onEnterFullscreen; onQuitFullscreen sends
    // the screen back to portrait.
    orientationUtils = new OrientationUtils(this, videoPlayer);
    orientationUtils.setEnable(false);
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
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                orientationUtils.setEnable(true);
                isFullscreen = true;
            }
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        }).setLockClickListener((view, lock) -> onLockClick(view, lock))
        .build(videoPlayer);
    videoPlayer.getFullscreenButton().setOnClickListener(v -> onFullscreenClick(v));
    // Overrides the builder's touch setting, so touch gestures are off on the non-fullscreen
    // player.
    videoPlayer.setIsTouchWiget(false);
    videoPlayer.getBackButton().setOnClickListener(v -> onBackClick(v));
    videoPlayer.startPlayLogic();
  }
  /**
   * Locking the fullscreen player stops orientation changes, and unlocking turns them back on.
   */
  private void onLockClick(View view, boolean lock) {
    if (orientationUtils != null) {
      orientationUtils.setEnable(!lock);
    }
  }
  /**
   * resolveByClick rotates the screen first, then the player opens its fullscreen window with the
   * action bar and status bar hidden.
   */
  private void onFullscreenClick(View view) {
    orientationUtils.resolveByClick();
    videoPlayer.startWindowFullscreen(this, true, true);
  }
  private void onBackClick(View view) {
    onBackPressed();
  }
}
