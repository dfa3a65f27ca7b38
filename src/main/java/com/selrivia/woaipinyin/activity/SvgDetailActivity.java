/*
 * Shows a swipeable pager of character cards, one SvgDetailFragment per entry, and plays the
 * pinyin sound of the card in view through an embedded GSY video player. onCreate flattens the
 * grouped static tables writeTableList and literacyTableList into flat SvgContentEntity lists and
 * finds the start page from the hanziId extra. It then builds the views, the player, the pager and
 * the listeners, in that order. The type field picks which flat list drives the pager, the audio
 * button and page changes, and that list is also copied into a static list on SvgDetailFragment
 * for the fragments to read. Every page selection or audio tap goes through playPinyinAudio, which
 * points the player at a new source.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.SvgDetailFragment;
import com.selrivia.woaipinyin.model.LiteracyTableEntity;
import com.selrivia.woaipinyin.model.SvgContentEntity;
import com.selrivia.woaipinyin.model.WriteTableEntity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;
import java.util.List;

import entity.PositionEvent;

import util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import listener.OnExitListener;

import appsupport.ApiService;

import zuo.biao.library.base.BaseActivity;

public class SvgDetailActivity extends BaseActivity implements OnExitListener, View.OnClickListener {

  public ViewPager viewPager;

  private static final String TAG = "SvgDetailActivity";

  public ArrayList<Fragment> fragments = new ArrayList<>();


  /**
   * In the code below, type 0 selects literacyContents for the pager, the audio button and the
   * page listener, and any other value selects writeContents; targetIndex is searched for only in
   * that same list.
   */
  public int type = 0; //0 写字表，1 识字表

  public List<SvgContentEntity> writeContents = new ArrayList<>();
  public List<SvgContentEntity> literacyContents = new ArrayList<>();

  /**
   * Static, so they outlive any one activity and are read only in onCreate; they must already hold
   * the grouped entries when the screen starts, or both flat lists stay empty and setupViewPager
   * sets no adapter.
   */
  public static List<WriteTableEntity> writeTableList = new ArrayList<>();
  public static List<LiteracyTableEntity> literacyTableList = new ArrayList<>();

  public long userId = 0;

  public int hanziId;

  /**
   * Flat index into the shown list of the entry whose id equals hanziId; it stays 0 when nothing
   * matches, which is also the first page.
   */
  public int targetIndex;

  /**
   * The extras are read back in onCreate under the same keys; a missing HAN_ZI_ID becomes 0 there.
   */
  public static Intent newIntent(Context context, long userId, int type, int hanziId) {
    Intent intent = new Intent(context, SvgDetailActivity.class);
    intent.putExtra("TYPE", type);
    intent.putExtra("INTENT_USER_ID", userId);
    intent.putExtra("HAN_ZI_ID", hanziId);
    return intent;
  }

  public StandardGSYVideoPlayer videoPlayer;
  /**
   * Becomes true on the first playPinyinAudio call and is never cleared.
   */
  public boolean playerReady;
  @Override
  public void onExit(boolean stay) {
    if (stay) {
      // Staying only bumps userId and reloads nothing; leaving closes the screen.
      setUserId(userId + 1);
    } else {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.svg_detail_activity, this);
    intent = getIntent();
    // The current field values serve as defaults, so a missing extra keeps userId 0 and type 0.
    userId = intent.getLongExtra("INTENT_USER_ID", userId);
    type = intent.getIntExtra("TYPE", type);
    hanziId = intent.getIntExtra("HAN_ZI_ID", 0);

    // Each group's entries are appended in order, so the flat index is the count of entries added
    // before. Example: groups of 3 and 4 entries with the match at the second group's third entry
    // (j = 2) give targetIndex = 3 + 2 = 5, because size() is read before the add.
    if (writeTableList != null) {
      writeContents.clear();
      if (writeTableList != null && writeTableList.size() > 0) {
        for (int i = 0; i < writeTableList.size(); i++) {
          for (int j = 0; j < writeTableList.get(i).getList().size(); j++) {
            SvgContentEntity svgContentEntity = new SvgContentEntity();
            svgContentEntity.setHanzi(writeTableList.get(i).getList().get(j).getHanzi());
            svgContentEntity.setPinyinTitle(writeTableList.get(i).getList().get(j).getPinyinTitle());
            svgContentEntity.setPinyin(writeTableList.get(i).getList().get(j).getPinyin());
            svgContentEntity.setTone(writeTableList.get(i).getList().get(j).getTone());
            if (type != 0 && hanziId == writeTableList.get(i).getList().get(j).getId()) {
              targetIndex = writeContents.size();
            }
            writeContents.add(svgContentEntity);
          }
        }
      }
    }

    if (literacyTableList != null) {
      literacyContents.clear();
      if (literacyTableList != null && literacyTableList.size() > 0) {
        for (int i = 0; i < literacyTableList.size(); i++) {
          for (int j = 0; j < literacyTableList.get(i).getList().size(); j++) {
            SvgContentEntity svgContentEntity = new SvgContentEntity();
            svgContentEntity.setHanzi(literacyTableList.get(i).getList().get(j).getHanzi());
            svgContentEntity.setPinyinTitle(literacyTableList.get(i).getList().get(j).getPinyinTitle());
            svgContentEntity.setPinyin(literacyTableList.get(i).getList().get(j).getPinyin());
            svgContentEntity.setTone(literacyTableList.get(i).getList().get(j).getTone());
            // Only the table of this type sets targetIndex.
            if (type == 0 && hanziId == literacyTableList.get(i).getList().get(j).getId()) {
              targetIndex = literacyContents.size();
            }
            literacyContents.add(svgContentEntity);
          }
        }
      }
    }

    // Order matters: the flat lists and targetIndex must exist before setupViewPager, and
    // initViews must find viewPager and videoPlayer before the player setup and the listeners use
    // them.
    initViews();
    initVideoPlayer();
    setupViewPager();
    bindListeners();
  }
  public final void initVideoPlayer() {
    videoPlayer.setUp("", true,"");
    ImageView imageView = new ImageView(this);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageResource(R.drawable.course_banner);
    videoPlayer.setThumbImageView(imageView);
    videoPlayer.getBackButton().setVisibility(View.VISIBLE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);params.setMargins(20, 50, 0, 0);  // 左，上，右，下 的 margin
    videoPlayer.getBackButton().setLayoutParams(params);
    // The thumbnail view is passed both directly and through the builder; build applies the listed
    // options to this player before startPlayLogic runs.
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
            .build(videoPlayer);
    videoPlayer.setIsTouchWiget(true);
    // The player's own back button goes through the activity's normal back handling.
    videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { onBackPressed(); }});
    videoPlayer.startPlayLogic();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_look_svg:
        LogUtil.d(TAG, "viewPager.getCurrentItem()" + viewPager.getCurrentItem());
        // Posts the index of the page in view on the default EventBus for any PositionEvent
        // subscriber; nothing else changes here.
        EventBus.getDefault().post(new PositionEvent(viewPager.getCurrentItem()));
        break;
      case R.id.iv_play_audio:
        // Replays the current card's sound; the size check skips the call when the index is past
        // the list, e.g. an empty list with getCurrentItem 0.
        int position = viewPager.getCurrentItem();
        if (type == 0) {
          if (literacyContents != null && literacyContents.size() > position) {
            playPinyinAudio(literacyContents.get(position).getPinyin(), literacyContents.get(position).getTone());
          }
        } else {
          if (writeContents != null && writeContents.size() > position) {
            playPinyinAudio(writeContents.get(position).getPinyin(), writeContents.get(position).getTone());
          }
        }
      default:
        break;
    }
  }

  public final void playPinyinAudio(String mPinyin, int tone) {
    // The URL comes from ApiService with the first argument fixed at 0, plus the pinyin and tone;
    // each call points the same player at a new source and starts it.
    String audioUrl = ApiService.getSpellingAudioUrlWithIndex(0, mPinyin, tone);
    videoPlayer.setUp(audioUrl, true,"");
    videoPlayer.startPlayLogic();
    playerReady = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // playerReady is set once a sound has been started, so that player is released here.
    if (playerReady) {
      videoPlayer.getCurrentPlayer().release();
    }
  }
  public boolean paused;
  @Override
  public void onPause() {
    // Forwarded to getCurrentPlayer so playback stops while the activity is hidden; paused records
    // that state.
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

//region ================================= 视图与样式 =======================

  public void initViews() {
    autoSetTitle();
    // Both fields stay null until this runs.
    viewPager = findView(R.id.viewPager);
    videoPlayer = findView(R.id.video_player);
  }

  public void setupViewPager() {
    if (fragments != null) {
      // Fragments are rebuilt on each call so the pages match the current list.
      fragments.clear();
    }
    if (type == 0) {
      if (literacyContents != null && literacyContents.size() > 0) {
        for (int i = 0; i < literacyContents.size(); i++) {
          // Each fragment gets only type and its index; the card data come from the static
          // primaryList, which is refilled with the whole literacy list so that index i finds
          // entry i.
          SvgDetailFragment fragment = SvgDetailFragment.newInstance(type, i);
          if (SvgDetailFragment.primaryList != null) {
            SvgDetailFragment.primaryList.clear();
            SvgDetailFragment.primaryList.addAll(literacyContents);
          }
          fragments.add(fragment);
        }
        SvgFragmentAdapter svgFragmentAdapter = new SvgFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(svgFragmentAdapter);
        // Page 0 is already the default, so only a non-zero target needs a jump.
        if (targetIndex != 0) {
          viewPager.setCurrentItem(targetIndex);
        }
      }
    } else {
      if (writeContents != null && writeContents.size() > 0) {
        for (int i = 0; i < writeContents.size(); i++) {
          SvgDetailFragment fragment = SvgDetailFragment.newInstance(type, i);
          if (SvgDetailFragment.secondaryList != null) {
            SvgDetailFragment.secondaryList.clear();
            SvgDetailFragment.secondaryList.addAll(writeContents);
          }
          fragments.add(fragment);
        }
        SvgFragmentAdapter svgFragmentAdapter = new SvgFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(svgFragmentAdapter);
        if (targetIndex != 0) {
          viewPager.setCurrentItem(targetIndex);
        }
      }
    }
    // Keeps 3 pages on each side alive; the negative margin makes neighbouring cards overlap by 30
    // px, so the scaled side cards show at the edges.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setClipToPadding(false);
    viewPager.setPageMargin(-30);
    viewPager.setPageTransformer(true, new SvgPageTransformer());
    // Plays the starting card's sound once; with an empty list currentItem is 0 and the size check
    // returns before any lookup.
    int currentItem = viewPager.getCurrentItem();
    if (type == 0) {
      if (literacyContents.size() <= currentItem) {
        return;
      }
      playPinyinAudio(literacyContents.get(currentItem).getPinyin(), literacyContents.get(currentItem).getTone());
    } else {
      if (writeContents.size() <= currentItem) {
        return;
      }
      playPinyinAudio(writeContents.get(currentItem).getPinyin(), writeContents.get(currentItem).getTone());
    }
  }

  /**
   * Scales cards by their distance from the centre: scale = 0.84 + (1 - |position|) * 0.16, so 0
   * gives 1.0, 0.5 gives 0.92 and ±1 gives 0.84, and farther cards stay at 0.84. Cards right of
   * centre shift 2*scale px left and cards left of it shift right, pulling neighbours slightly
   * inward.
   */
  public class SvgPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
      if (Math.abs(position) <= 1) {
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
  public void bindListeners() {
    findView(R.id.iv_play_audio).setOnClickListener(this);
    findView(R.id.iv_look_svg).setOnClickListener(this);
    // onPageSelected plays the new card's sound through the static accessors; the position comes
    // from the adapter, whose count equals the size of the list in use, so no bounds check is made
    // here.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
      @Override public void onPageSelected(int position) {
        if (getType(SvgDetailActivity.this) == 0) {
          playPinyinAudio(((SvgContentEntity) getLiteracyContents(SvgDetailActivity.this).get(position)).getPinyin(), ((SvgContentEntity) getLiteracyContents(SvgDetailActivity.this).get(position)).getTone());
        } else {
          playPinyinAudio(((SvgContentEntity) getWriteContents(SvgDetailActivity.this).get(position)).getPinyin(), ((SvgContentEntity) getWriteContents(SvgDetailActivity.this).get(position)).getTone());
        }
      }
      @Override public void onPageScrollStateChanged(int state) { }
    });
  }

//endregion

//region =============================== 数据 =============================================

  public final void setUserId(long userId) {
    this.userId = userId;
  }

  /**
   * Static accessors let the anonymous page listener and other code reach instance state; the list
   * getters return the live lists raw-typed, so callers cast elements to SvgContentEntity.
   */
  public static int getType(SvgDetailActivity svgDetailActivity) {
    return svgDetailActivity.type;
  }

  public static List getWriteContents(SvgDetailActivity svgDetailActivity) {
    return svgDetailActivity.writeContents;
  }

  public static List getLiteracyContents(SvgDetailActivity svgDetailActivity) {
    return svgDetailActivity.literacyContents;
  }

  public static void playPinyinFromOuter(SvgDetailActivity svgDetailActivity, String pinyin, int tone) {
    svgDetailActivity.playPinyinAudio(pinyin, tone);
  }

  //endregion

  public class SvgFragmentAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragmentList;
    /**
     * Keeps the same ArrayList object as fragments, so getCount and getItem follow that list;
     * getItem hands back the prebuilt instance for each position instead of creating one.
     */
    public SvgFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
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
}
