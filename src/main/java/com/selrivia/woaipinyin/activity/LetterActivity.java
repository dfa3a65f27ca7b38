/*
 * Shows a swipeable set of pinyin letter cards, either initials or finals, where each card image
 * has a matching raw audio clip played through a GSY video player used only for sound.
 * createIntent packs the card type and an audio resource ID. onCreate reads them, finds the views,
 * sets up the player, then loadLetters picks parallel image and audio arrays and the starting
 * page. After that, clips play on page change, on the play button, and on a sticky PinyinEvent
 * carrying an mp3 URL. The player is paused, resumed and released with the activity lifecycle.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnExitListener;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import event.PinyinEvent;

import com.gyf.immersionbar.ImmersionBar;

import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseActivity;

/**
 * The activity is its own exit callback and its own click listener; onClick only reacts to the
 * play-audio button.
 */
public class LetterActivity extends BaseActivity implements OnExitListener, View.OnClickListener {

    /**
     * Only 0 picks initials; any other value picks finals in loadLetters.
     */
    public int cardType = 0;//声母=0，韵母=1
    /**
     * Expected to be a raw audio resource ID; loadLetters looks it up in audioIds to choose the
     * first page, and an unmatched value falls back to page 0.
     */
    public int itemData = 0;
    public ViewPager viewPager;
    public int[] images;
    public int[] audioIds; // 存放每个字母对应的音频资源ID
    /**
     * Set from the intent extra, which createIntent always fills with 1; afterwards only onExit
     * changes it.
     */
    public long userId = 0L;
    /**
     * Only the starting index; page swipes do not update it, so the ViewPager's current item is
     * the live position.
     */
    public int currentIndex = 0;
    public StandardGSYVideoPlayer videoPlayer;
    public TextView titleView;
    public String titlePrefix; // 标题前缀
    /**
     * Guards onDestroy so the player is released only after initVideoPlayer has finished.
     */
    public boolean videoPrepared; // 视频播放器是否已准备
    public boolean paused; // 页面是否暂停

    /**
     * The itemData passed here must be an entry of the audio arrays in loadLetters (for example
     * R.raw.m) to open on that card.
     */
    public static Intent createIntent(Context context, int cardType, int itemData) {
        Intent intent = new Intent(context, LetterActivity.class);
        intent.putExtra("INTENT_USER_ID", 1L);
        intent.putExtra("type", cardType);
        intent.putExtra("itemData", itemData);
        return intent;
    }

    /**
     * With showNext the user ID is bumped by one and the screen stays open; otherwise the activity
     * closes.
     */
    @Override
    public void onExit(boolean showNext) {
        if (showNext) {
            setUserId(userId + 1);
        } else {
            finish();
        }
    }

    /**
     * 初始化视频播放器
     */
    public final void initVideoPlayer() {
        // The empty URL sets up the player with its cover and options before any clip is known;
        // real clips are set later by playRawResource or onEvent.
        videoPlayer.setUp("", true, "");

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);
        videoPlayer.setThumbImageView(imageView);

        //显示返回按钮
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);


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

        //是否可以滑动界面改变进度，声音等
        videoPlayer.setIsTouchWiget(true);

        // The player's back button behaves like the system back key.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPlayer.startPlayLogic();
        videoPrepared = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 播放音频
        if(id ==R.id.iv_play_audio){
            playCurrentAudio();
        }
    }

    /**
     * The steps run in order: initViews must come first because initVideoPlayer, loadLetters and
     * bindListeners all use the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letter_card_detail_activity,this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();


        // Extras that are missing keep the defaults: the current userId, type 0 (initials) and
        // itemData 0, which matches no resource and so opens on the first card.
        userId = getIntent().getLongExtra("INTENT_USER_ID", userId);
        cardType = getIntent().getIntExtra("type", 0);
        itemData = getIntent().getIntExtra("itemData", 0);
        EventBus.getDefault().register(this);
        initViews();
        initVideoPlayer();
        loadLetters();
        // The page listener is added after loadLetters has set the start page, so that jump does
        // not also fire onPageSelected; loadLetters plays the first clip itself.
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPrepared) {
            videoPlayer.getCurrentPlayer().release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息监听
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PinyinEvent message) {
        // A null event or a URL that is empty or does not end in "mp3" is ignored, with a notice
        // for a bad URL; for example ".../b.mp3" plays, while ".../b.wav" shows "暂无音频".
        if (message == null) {
            return;
        }
        String url = message.getUrl();
        if (StringUtils.isEmpty(url) || !url.endsWith("mp3")) {
            NoticeUtils.show("暂无音频");
            return;
        }
        // 播放音频
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        // Pausing and resuming the current player keeps sound from running while the page is
        // hidden; paused is true between onPause and onResume.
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

    public void loadLetters() {
        // 声母图片资源
        int[] consonantImages = {
                R.drawable.consonant_b, R.drawable.consonant_p, R.drawable.consonant_m, R.drawable.consonant_f,// 唇音
                R.drawable.consonant_d, R.drawable.consonant_t, R.drawable.consonant_n, R.drawable.consonant_l,// 舌尖音
                R.drawable.consonant_g, R.drawable.consonant_k, R.drawable.consonant_h,// 舌根音
                R.drawable.consonant_j, R.drawable.consonant_q, R.drawable.consonant_x,// 舌面音
                R.drawable.consonant_zh, R.drawable.consonant_ch, R.drawable.consonant_sh, R.drawable.consonant_r,// 舌尖后音
                R.drawable.consonant_z, R.drawable.consonant_c, R.drawable.consonant_s,// 平舌音
                R.drawable.consonant_y, R.drawable.consonant_w
        };
        // 声母音频资源
        int[] consonantAudio = {
                R.raw.b, R.raw.p, R.raw.m, R.raw.f,
                R.raw.d, R.raw.t, R.raw.n, R.raw.l,
                R.raw.g, R.raw.k, R.raw.h,
                R.raw.j, R.raw.q, R.raw.x,
                R.raw.zh, R.raw.ch, R.raw.sh, R.raw.r,
                R.raw.z, R.raw.c, R.raw.s,
                R.raw.y, R.raw.w
        };
        // 韵母图片资源
        int[] vowelImages = {
                R.drawable.vowel_a, R.drawable.vowel_o, R.drawable.vowel_e, R.drawable.vowel_i, R.drawable.vowel_u, R.drawable.vowel_v,// 单韵母
                R.drawable.vowel_ai, R.drawable.vowel_ei, R.drawable.vowel_ui, R.drawable.vowel_ao, R.drawable.vowel_ou, R.drawable.vowel_iu,// 复韵母
                R.drawable.vowel_ie, R.drawable.vowel_ve, R.drawable.vowel_er,
                R.drawable.vowel_an, R.drawable.vowel_en, R.drawable.vowel_in, R.drawable.vowel_un, R.drawable.vowel_vn,// 前鼻韵母
                R.drawable.vowel_ang, R.drawable.vowel_eng, R.drawable.vowel_ing, R.drawable.vowel_ong// 后鼻韵母
        };
        // 韵母音频资源
        int[] vowelAudio = {
                R.raw.a, R.raw.o, R.raw.e, R.raw.i, R.raw.u, R.raw.v,
                R.raw.ai, R.raw.ei, R.raw.ui, R.raw.ao, R.raw.ou, R.raw.iu,
                R.raw.ie, R.raw.ve, R.raw.er,
                R.raw.an, R.raw.en, R.raw.in, R.raw.un, R.raw.vn,
                R.raw.ang, R.raw.eng, R.raw.ing, R.raw.ong
        };
        // The image and audio arrays are parallel, so the same index gives a card and its sound.
        // Initials have 23 entries and finals have 24, which sets the N in the "i/N" title.
        images = cardType == 0 ? consonantImages : vowelImages;
        audioIds = cardType == 0 ? consonantAudio : vowelAudio;
        // 设置标题前缀
        titlePrefix = (cardType == 0 ? "声母" : "韵母");
        // 根据传入的音频资源ID确定 currentIndex
        currentIndex = 0;
        // Linear search for the requested audio ID; for example, itemData equal to R.raw.m among
        // the initials gives currentIndex 3 and the title "声母4/23".
        for (int i = 0; i < audioIds.length; i++) {
            if (itemData == audioIds[i]) {
                currentIndex = i;
                break;
            }
        }
        MyPagerAdapter adapter = new MyPagerAdapter(this, images);
        viewPager.setAdapter(adapter);
        // 设置当前项
        if (currentIndex != 0) {
            viewPager.setCurrentItem(currentIndex);
        }
        // 更新标题
        titleView.setText(titlePrefix + (currentIndex + 1) + "/" + images.length);
        // 设置ViewPager预加载
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(30); // 页面之间的间距
        // 播放当前字母的音频
        playCurrentAudio();
    }


    public void bindListeners() {
        // 播放音频
        findView(R.id.iv_play_audio).setOnClickListener(this);
        // 添加ViewPager页面变化监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Positions keep growing past the array, so they are wrapped: with 23 initials,
            // position 23 plays audioIds[0] and shows "声母1/23", and position 25 shows "声母3/23".
            // This relies on audioIds being as long as images.
            @Override
            public void onPageSelected(int position) {
                // 获取当前页面索引（处理循环播放）
                int actualPosition = position % images.length;
                if (images.length > actualPosition) {
                    playRawResource(audioIds[actualPosition]);
                }
                // 更新标题显示
                titleView.setText(titlePrefix + (actualPosition + 1) + "/" + images.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // Finds the pager, player and title views that every later setup step uses.
        autoSetTitle();
        viewPager = findView(R.id.viewPager);
        videoPlayer = findView(R.id.video_player);
        titleView = findView(R.id.tvBaseTitle);
    }

    /**
     * Uses the pager's live position, not currentIndex, so the button always plays the card on
     * screen; a null or empty audioIds does nothing.
     */
    public final void playCurrentAudio() {
        // 播放当前显示的字母音频（页面循环，按取模定位）
        int currentPosition = viewPager.getCurrentItem();
        if (audioIds != null && audioIds.length > 0) {
            playRawResource(audioIds[currentPosition % audioIds.length]);
        }
    }

    public final void playRawResource(int audioResId) {
        // 通过资源ID播放音频
        String url = "rawresource://" + getActivity().getPackageName() + "/" + audioResId;
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().initContext(context);
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    // PagerAdapter 类
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * The images array is shared with the activity, so its indexes match the activity's
         * audioIds.
         */
        public Context context;
        public int[] images;

        public MyPagerAdapter(Context context, int[] images) {
            this.context = context;
            this.images = images;
        }

        /**
         * Exactly one image gives a single page; any other array reports Integer.MAX_VALUE pages,
         * so swiping forward cycles through the letters because instantiateItem and onPageSelected
         * take the position modulo the length.
         */
        @Override
        public int getCount() {
            if (images != null && images.length > 0 && images.length == 1) {
                return images.length;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so the key and the
            // view are compared by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_letter, null);
            ImageView imageView = view.findViewById(R.id.ivImg);
            // Maps the position back to an array index, for example position 30 with 24 finals
            // shows images[6].
            int realPosition = position % images.length;
            // 图片
            com.bumptech.glide.Glide.with(context).asDrawable().load(images[realPosition]).into(imageView);
            // 添加到容器
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }
    }
}
