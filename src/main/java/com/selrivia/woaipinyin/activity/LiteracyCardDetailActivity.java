/*
 * Shows the cards of one literacy-card pack in a swipeable pager and plays each card's pinyin
 * audio through one video player widget. onCreate reads the intent extras, binds the views,
 * prepares the player, registers for sticky PinyinEvent delivery, requests the card list and then
 * attaches listeners. When the list arrives, requestCardList stores it in cardItems and builds one
 * LiteracyCardDetailFragment per card. It also fills the fragment class's static cardItems when
 * that list is empty, and plays the first shown card. Page changes and the audio button fold the
 * pager position back onto cardItems and call playAudioUrl, which reuses the same player each
 * time.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.LiteracyCardDetailFragment;
import com.selrivia.woaipinyin.model.LiteracyCardItemEntity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import listener.OnExitListener;
import callback.ResponseCallback;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import event.PinyinEvent;
import util.LogUtil;

import com.gyf.immersionbar.ImmersionBar;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseActivity;

/**
 * 识字卡详情
 */
public class LiteracyCardDetailActivity extends BaseActivity implements OnExitListener, View.OnClickListener{

    /**
     * Pack id taken from the intent (0 when absent) and passed unchanged to requestCardList.
     */
    private int literacyCardId;
    /**
     * Passed to every card fragment as it is created.
     */
    private String menusFolder;
    /**
     * Passed to every fragment, and also the source of folderName in initViews.
     */
    private String menusListFolder;
    /**
     * Built in initViews by stripping digits from menusListFolder; used as the prefix of the page
     * title.
     */
    private String folderName; //识字卡包文件夹名

    /**
     * Replaced by the parsed list on each successful response; index i here is the card shown by
     * fragment i.
     */
    private List<LiteracyCardItemEntity> cardItems = new ArrayList<>();

    //登录用户ID
    private long userId = 0;

    /**
     * True from onPause until the next onResume.
     */
    public boolean paused;

    /**
     * onDestroy releases the current player only when this is true.
     */
    public boolean videoReady;

    private TextView titleView;
    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static Intent newIntent(Context context, long userId, int literacyCardId, String menusFolder, String menusListFolder) {
        Intent intent = new Intent(context, LiteracyCardDetailActivity.class);
        intent.putExtra("INTENT_USER_ID", userId);
        intent.putExtra("LITERACYCARDID", literacyCardId);
        intent.putExtra("MENUSFOLDER", menusFolder);
        intent.putExtra("MENUSLISTFOLDER", menusListFolder);
        return intent;
    }

    private void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void onExit(boolean stay) {
        // Staying only bumps the stored user id. Leaving closes the screen.
        if (stay) {
            setUserId(userId + 1);
        } else{
            //close activity
            finish();
        }
    }

    ViewPager viewPager;

    /**
     * One fragment per card, in card order; the pager adapter holds this same list, so pager
     * positions are reduced modulo its size.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Clears the static card list shared by all card fragments, because requestCardList only fills
     * it while it is empty; without this, the next opening would keep the previous pack's cards.
     */
    @Override
    public void finish() {
        super.finish();
        //清除数据
        //释放资源
        if (fragments != null && fragments.size() > 0) {
            for(int i=0;i<fragments.size();i++) {
                if (LiteracyCardDetailFragment.cardItems != null) {
                    LiteracyCardDetailFragment.cardItems.clear();
                }
            }
        }
    }


    /**
     * 初始化视频播放
     */
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Prepares the player with a cover image and fullscreen options before any real audio URL is
     * known; later playAudioUrl calls only swap the URL.
     */
    private void initVideoPlayer() {
        videoPlayer.setUp("", true, "");
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // The builder applies touch, rotation, fullscreen and cache settings to the player;
        // setStartAfterPrepared makes playback begin as soon as a source is prepared.
        builder.setThumbImageView(imageView)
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

        // The player's own back button behaves like the system back key.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //立即播放
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_audio:
                // The audio button replays the current card, its pager position folded onto the
                // list. The bounds check covers the time before the list has loaded.
                int cardIndex = viewPager.getCurrentItem() % Math.max(1, fragments.size());
                if (cardItems.size() > cardIndex) {
                    String pinyinKey = cardItems.get(cardIndex).getPinyin();
                    // Tone 0 is passed on every replay, as it is for page changes and the first
                    // card.
                    playAudioUrl(pinyinKey, 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.literacy_card_detail_activity, this);

        //自定义沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Missing extras fall back to the existing userId, to 0 for the pack id and to null for
        // the folders.
        intent = getIntent();
        userId = intent.getLongExtra("INTENT_USER_ID", userId);
        literacyCardId = intent.getIntExtra("LITERACYCARDID", 0);
        menusFolder = intent.getStringExtra("MENUSFOLDER");
        menusListFolder = intent.getStringExtra("MENUSLISTFOLDER");

        // Order matters: initViews assigns viewPager, videoPlayer and titleView, which the video
        // setup, the sticky event, the card load and the listeners all use. Intent extras must be
        // read first because initViews uses menusListFolder.
        initViews();
        initVideoPlayer();
        //加入注册事件
        EventBus.getDefault().register(this);
        loadCards();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only when videoReady is set; unregistering from EventBus always follows.
        if (videoReady) {
            videoPlayer.getCurrentPlayer().release();
        }
        //移除注册事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 主线程执行，接收Sticky事件（黏性事件）
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PinyinEvent event) {
        // Only URLs ending in "mp3" are played. They go through the static PlayerFactory kernel
        // setting before setUp, and anything else shows a no-audio tip.
        if (event != null) {
            String url = event.getUrl();
            if (!StringUtils.isEmpty(url)
                    && url.endsWith("mp3")) {
                //设置播放内核
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                videoPlayer.setUp(url, true, "");
                //立即播放
                videoPlayer.startPlayLogic();
            }else{
                NoticeUtils.showTip("暂无音频");
            }
        }
    }

    @Override
    protected void onPause() {
        // The player is paused before the activity's own pause handling, and onResume resumes it
        // before super.onResume.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    /**
     * 识字卡
     * @param literacyCardId 编号
     */
    public void requestCardList(int literacyCardId) {

        // The callback proceeds only when status equals SUCCESS_CODE and success is true;
        // otherwise it shows the server's msg if there is one. Any parse or cast failure is caught
        // and only printed.
        ApiService.requestLiteracyCardList(0, literacyCardId, new ResponseCallback() {
            @Override
            public void onResponse(int callbackId, String json, Exception e) {
                LogUtil.d("LiteracyCardDetailActivity", "返回结果" + json);

                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        // Casting status to Integer and success to boolean throws when the JSON
                        // holds other types, which the catch below absorbs.
                        if (jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE) && jsonObject.get("success") != null && (boolean) jsonObject.get("success")) {
                            String data = jsonObject.getString("data");
                            if (!StringUtils.isEmpty(data)) {
                                //初始化
                                cardItems.clear();

                                // The title then starts at page 1, e.g. folderName "Fruits" with 8
                                // cards reads "Fruits1/8".
                                cardItems = JsonUtils.fromJsonList(jsonObject.getString("data"), LiteracyCardItemEntity.class);

                                //添加窗口所有页面
                                if (cardItems != null && cardItems.size() > 0) {
                                    //添加标题
                                    titleView.setText(folderName + "1/" + cardItems.size());
                                    //添加内容
                                    if (cardItems != null && cardItems.size() > 0) {
                                        for (int i = 0; i < cardItems.size(); i++) {
                                            // Each fragment gets only its index i and reads its
                                            // card from the static list filled next.
                                            LiteracyCardDetailFragment fragment = LiteracyCardDetailFragment.createInstance(0, menusFolder, menusListFolder, i);
                                            // The static list is filled only while empty, so it
                                            // holds this response's cards until finish clears it.
                                            if (LiteracyCardDetailFragment.cardItems.size() == 0) {
                                                LiteracyCardDetailFragment.cardItems.addAll(cardItems);
                                            }
                                            fragments.add(fragment);
                                        }
                                        // With more than two cards the adapter reports
                                        // Integer.MAX_VALUE pages, so swiping never reaches an
                                        // end.
                                        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager(), fragments));
                                        if (startPosition != 0) {
                                            viewPager.setCurrentItem(startPosition);
                                        }
                                    }

                                    //设置缓存的页面数量
                                    viewPager.setOffscreenPageLimit(1);
                                    //设置页面间距
                                    viewPager.setPageMargin(30);

                                    //加入语音
                                    int currentPosition = viewPager.getCurrentItem();
                                    // The card on screen after loading is voiced at once; the size
                                    // check guards the index.
                                    if (cardItems != null && cardItems.size() > currentPosition) {
                                        String pinyinKey = cardItems.get(currentPosition).getPinyin();
                                        playAudioUrl(pinyinKey, 0);
                                    }
                                }
                            }
                        } else if (jsonObject.get("msg") != null) {
                            //显示错误消息
                            NoticeUtils.showMessage((String) jsonObject.get("msg"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void loadCards() {
        requestCardList(literacyCardId);
    }

    /**
     * After loading, the pager jumps here only when it is nonzero.
     */
    private int startPosition;
    public void initListeners() {

        //添加按钮事件
        findView(R.id.iv_play_audio).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is folded onto the list, e.g. 5 cards at position 12 give 12 % 5 = 2,
                // so card 2 plays and the title reads page 3 of 5.
                if (cardItems.size() > position % fragments.size()) {
                    String pinyinKey = cardItems.get(position % fragments.size()).getPinyin();
                    playAudioUrl(pinyinKey, 0);
                }

                //显示标题
                int pageNumber = position % fragments.size() + 1;
                titleView.setText(folderName + pageNumber + "/" + cardItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initViews() {
        autoSetTitle();
        viewPager = findView(R.id.viewPager);

        videoPlayer = findView(R.id.video_player);
        titleView = findView(R.id.tvBaseTitle);

        // Removes every digit, e.g. "animals12" becomes "animals", so the title shows only the
        // folder's text.
        folderName = menusListFolder.replace("0", "").replace("1", "").replace("2", "")
                .replace("3", "").replace("4", "").replace("5", "")
                .replace("6", "").replace("7", "").replace("8", "")
                .replace("9", "");
    }

    /**
     * Builds the audio URL from the pinyin key and tone, then points the shared player at it; each
     * call replaces whatever was playing.
     */
    private void playAudioUrl(String pinyinKey, int tone) {
        String url = ApiService.getSpellingAudioUrlWithIndex(0, pinyinKey, tone);
        videoPlayer.setUp(url, true, "");
        //立即播放
        videoPlayer.startPlayLogic();
    }

    /**
     * Fake endless pager: from three cards on, the count is Integer.MAX_VALUE and every position
     * is folded back onto the real list with "position % size", so swiping never reaches an end.
     * With 5 cards, positions 0, 5 and 10 all show fragment 0. Fewer cards would put one fragment
     * on two live pages, so their count is the card count.
     */
    private class CardPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list instance the activity fills, so size and order match cardItems.
         */
        private ArrayList<Fragment> fragments;
        public CardPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Folds the endless position onto a real fragment.
            return fragments.get(position % fragments.size());
        }

        @Override
        public int getCount() {
            // Positions run past the list size from three cards on, so every caller has to reduce
            // them with "% fragments.size()" before indexing.
            return fragments.size() > 2 ? Integer.MAX_VALUE : fragments.size();
        }
    }
}
