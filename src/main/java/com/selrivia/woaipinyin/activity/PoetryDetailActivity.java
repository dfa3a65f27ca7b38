/*
 * Shows one poem on a detail screen: it reads a poem id from the launching intent, requests that
 * poem from ApiService, then builds title, dynasty, author and body rows in which each character
 * sits under its pinyin and plays a spelling clip when tapped. Two players are used: videoPlayer
 * (tag "hanzi", position 1) plays the single-character clips, and audioPlayer (tag "zhengwen",
 * position 2) plays the longer mp3 audio. Long audio goes through EventBus: playAudio posts a
 * PlayAudioEvent that this same activity receives, which sets up audioPlayer and swaps the play
 * icon. onCreate fixes the call order, and the lifecycle callbacks pause, resume and release both
 * players.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.PoetryItemBean;
import com.selrivia.woaipinyin.view.AudioSampleVideo;
import com.selrivia.woaipinyin.view.MultiSampleVideo;

import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import app.dialog.PoetryDialog;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

import event.PauseVideoEvent;
import event.PlayAudioEvent;

import util.LogUtil;

import zuo.biao.library.base.BaseActivity;

/**
 * 诗词详情页
 */
public class PoetryDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Reused for every character tap; playSpellingAudio calls setUp again each time, so a new tap
     * replaces the clip that was playing.
     */
    public MultiSampleVideo videoPlayer;

    /**
     * Every call on this player first sets tag "zhengwen" and position 2 again, matching what
     * initAudioPlayer set.
     */
    public AudioSampleVideo audioPlayer;

    /**
     * Assigned twice in onCreate; initAudioPlayer runs last, so after startup this wraps
     * audioPlayer, not videoPlayer.
     */
    public OrientationUtils orientationUtils;

    /**
     * Read from the INTENT_POETRY_ID extra; it is 0 when the extra is absent.
     */
    public int poetryId;

    /**
     * This and the two layouts below start empty in the layout and are filled only by
     * buildPoetryViews.
     */
    public LinearLayout titleLayout;

    public LinearLayout writterLayout;

    public LinearLayout contentLayout;

    /**
     * Shows course_pause while audio is meant to be playing and course_play otherwise; onClick,
     * onEvent and playSpellingAudio switch it.
     */
    public ImageView ivZhengwenPlay;

    public TextView tvZhengwen;

    /**
     * Stays null until a successful response with non-empty data, so every reader checks it first.
     */
    public PoetryItemBean poetryItem;

    /**
     * Set only in audioPlayer's onPrepared; it decides whether onDestroy releases the players and
     * whether onConfigurationChanged forwards to videoPlayer.
     */
    public boolean videoStarted;

    /**
     * Set after super.onPause and cleared after super.onResume.
     */
    public boolean paused;

    /**
     * Last chosen audio URL; playAudio and the auto-complete callback post it again, so it decides
     * what a replay plays.
     */
    public String currentAudioUrl;


    private void onBackClick(View view) {
        // Sends the player's back button through onBackPressed, so the orientation reset and
        // full-window check run for it too.
        onBackPressed();
    }

    /**
     * 锁屏
     */
    private void onLockClick(View view, boolean lock) {
        if (orientationUtils != null) {
            // Locking turns orientation tracking off and unlocking turns it back on.
            orientationUtils.setEnable(!lock);
        }
    }


    public static Intent createIntent(Context context) {
        // Puts no extra in the intent; callers add INTENT_POETRY_ID themselves or the screen
        // requests id 0.
        return new Intent(context, PoetryDetailActivity.class);
    }

    //暂停播放
    public final void pauseAudio(){
        // Does nothing if the player or its manager is null; the tag and position are set before
        // pausing so the call targets this player's state.
        if (audioPlayer != null && audioPlayer.getGSYVideoManager() != null){
            audioPlayer.setPlayPosition(2);
            audioPlayer.setPlayTag("zhengwen");
            audioPlayer.getGSYVideoManager().pause();
        }
    }


    public final void playSpellingAudio(String pinyinTitle, int index) {
        // The first argument is always 0 here, and each caller in this file passes index 0.
        String vedioUrl = ApiService.getSpellingAudioUrlWithIndex(0,pinyinTitle, index);
        videoPlayer.setUp(vedioUrl, true, "");
        videoPlayer.setPlayPosition(1);
        videoPlayer.setPlayTag("hanzi");
        videoPlayer.startPlayLogic();
        // Only the body play icon changes; audioPlayer itself is not paused by this method.
        ivZhengwenPlay.setImageResource(R.drawable.course_play);
    }


    public final void playAudio(){
        // StringUtils.isEmpty also covers null. A URL not ending in "mp3", e.g. one ending in
        // ".mp4", pauses instead of posting.
        if (!StringUtils.isEmpty(currentAudioUrl) && currentAudioUrl.endsWith("mp3")){
            EventBus.getDefault().post(new PlayAudioEvent(currentAudioUrl));
        }else{
            pauseAudio();
        }
    }


    /**
     * Each call appends views and never removes earlier children, so it runs once per loaded poem.
     */
    public final void buildPoetryViews(){
        if (poetryItem == null){
            return;
        }
        // Display pinyin is split on single spaces so token i lines up with title character i.
        String[] temp = poetryItem.getTitlePinyinTitle().split(" ");
        // For these two titles the tokens are rewritten to keep that alignment: brackets become
        // their own tokens, and double spaces collapse, e.g. "a  b" would split to ["a","","b"]
        // but becomes ["a","b"].
        if (poetryItem.getTitle().contains("古朗月行")){
            temp = poetryItem.getTitlePinyinTitle().replace("(", " ( ").replace(")", " )").split(" ");
        }
        if (poetryItem.getTitle().contains("长征")){
            temp = poetryItem.getTitlePinyinTitle().replace("  ", " ").split(" ");
        }
        // One vertical column per character, pinyin above and character below; substring works per
        // UTF-16 unit.
        for (int i = 0; i < poetryItem.getTitle().length(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tvPinyin = new TextView(this);
            tvPinyin.setTextColor(Color.parseColor("#ff1c1c1c"));
            tvPinyin.setTextSize(12f);
            // When the pinyin has fewer tokens than the title has characters, the extra columns
            // show a blank pinyin.
            tvPinyin.setText(i < temp.length ? temp[i] : " ");
            tvPinyin.setGravity(Gravity.CENTER);
            linearLayout.addView(tvPinyin);
            TextView tvZi = new TextView(this);
            tvZi.setTextColor(Color.parseColor("#ff1c1c1c"));
            tvZi.setTextSize(24f);
            tvZi.setText(poetryItem.getTitle().substring(i, i + 1));
            tvZi.setGravity(Gravity.CENTER);
            linearLayout.addView(tvZi);
            titleLayout.addView(linearLayout);
            titleLayout.setGravity(Gravity.CENTER);

            // Audio pinyin is a separate comma list, one entry per character; a tap plays nothing
            // if the entry at that position is missing.
            final String[] hanziPinyin = poetryItem.getTitlePinyin().split(",");
            final int position = i;
            tvZi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    if (hanziPinyin.length > position){
                        playSpellingAudio(hanziPinyin[position], index);
                    }
                }
            });

            // Adds a full-width-space spacer between characters but not after the last one.
            if (i < poetryItem.getTitle().length() - 1) {
                TextView textView = new TextView(this);
                textView.setTextSize(10f);
                textView.setText("　");
                titleLayout.addView(textView);
            }
        }

        //朝代
        String[] pinyinTitle = poetryItem.getAgePinyinTitle().split(" ");
        // Same column layout for the dynasty, wrapped in brackets: one character "X" gives "[X]",
        // and two characters "XY" give "[X" and "Y]".
        for (int i = 0; i < poetryItem.getAge().length(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tvPinyin = new TextView(this);
            tvPinyin.setTextColor(Color.parseColor("#ff1c1c1c"));
            tvPinyin.setTextSize(12f);
            tvPinyin.setText(i < pinyinTitle.length ? pinyinTitle[i] : "");
            tvPinyin.setGravity(Gravity.CENTER);
            linearLayout.addView(tvPinyin);
            TextView tvZi = new TextView(this);
            tvZi.setTextColor(Color.parseColor("#ff1c1c1c"));
            tvZi.setTextSize(20f);
            if (poetryItem.getAge().length() > 0){
                if (poetryItem.getAge().length() == 1){
                    tvZi.setText("[" + poetryItem.getAge().substring(i, i + 1) + "]");
                }else{
                    if (i == 0){
                        tvZi.setText("[" + poetryItem.getAge().substring(i, i + 1));
                    }else if (i == poetryItem.getAge().length()-1){
                        tvZi.setText(poetryItem.getAge().substring(i, i + 1) + "]");
                    }else{
                        tvZi.setText(poetryItem.getAge().substring(i, i + 1));
                    }
                }

            }
            tvZi.setGravity(Gravity.CENTER);
            linearLayout.addView(tvZi);
            writterLayout.addView(linearLayout);
            // Unlike the title, a spacer follows every dynasty column, including the last.
            TextView textView = new TextView(this);
            textView.setTextSize(8f);
            textView.setText("　");
            writterLayout.addView(textView);

            final String[] hanziPinyin = poetryItem.getAgePinyin().split(",");
            final int position = i;
            tvZi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    if (position < hanziPinyin.length){
                        playSpellingAudio(hanziPinyin[position], index);
                    }
                }
            });
        }

        // Wider gap separating the dynasty from the author name in the same row.
        TextView textView = new TextView(this);
        textView.setTextSize(6f);
        textView.setText("　");
        writterLayout.addView(textView);


        //作者名称
        pinyinTitle = poetryItem.getWritterPinyinTitle().split(" ");
        // Author name columns, built like the dynasty without brackets and with a spacer after
        // each character.
        for (int i = 0; i < poetryItem.getWritter().length(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tvPinyin = new TextView(this);
            tvPinyin.setTextColor(Color.parseColor("#ff1c1c1c"));
            tvPinyin.setTextSize(12f);
            tvPinyin.setGravity(Gravity.CENTER);
            tvPinyin.setText(pinyinTitle.length > i ? pinyinTitle[i] : "");
            linearLayout.addView(tvPinyin);
            TextView tvZi = new TextView(this);
            tvZi.setTextColor(Color.parseColor("#ff1c1c1c"));
            tvZi.setTextSize(20f);
            tvZi.setText(poetryItem.getWritter().substring(i, i + 1));
            tvZi.setGravity(Gravity.CENTER);
            linearLayout.addView(tvZi);

            writterLayout.addView(linearLayout);
            TextView textView1 = new TextView(this);
            textView1.setTextSize(10f);
            textView1.setText("　");
            writterLayout.addView(textView1);

            final String[] hanziPinyin = poetryItem.getWritterPinyin().split(",");
            final int position = i;
            tvZi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    if (hanziPinyin.length > position){
                        playSpellingAudio(hanziPinyin[position], index);
                    }
                }
            });
        }

        //正文
        String[] pinyinContentTitle = poetryItem.getContentPinyinTitle().split("<br> ");
        // Body pinyin lines are separated by "<br> "; for these two titles extra breaks are
        // inserted so the pinyin lines match the content lines.
        if ("浣溪沙".equals(poetryItem.getTitle())){
            pinyinContentTitle = poetryItem.getContentPinyinTitle().replace("sì  sì", "sì <br> sì").replace("liú <br>  <br> ", "liú<br> ").split("<br> ");
        }
        if ("敕勒歌".equals(poetryItem.getTitle())){
            pinyinContentTitle = poetryItem.getContentPinyinTitle().replace("máng fēng", "máng <br> fēng").split("<br> ");
        }

        //正文文字及拼音
        String[] strContent = poetryItem.getContent().split("<br>");
        if ("浣溪沙".equals(poetryItem.getTitle())){
            // This title's content gets an extra break so the line count matches the rewritten
            // pinyin lines.
            strContent = poetryItem.getContent().replace("寺临兰溪", "<br>寺临兰溪").split("<br>");
        }
        // Audio pinyin uses ",<br>," between lines and "," between characters; the title-specific
        // rewrites below add blank or empty entries, or join two lines, to shift later entries
        // onto the right characters.
        String[] pinyinContent = poetryItem.getContentPinyin().split(",<br>,");
        if ("咏鹅".equals(poetryItem.getTitle())){
            pinyinContent = poetryItem.getContentPinyin().replace("e2,e2,e2","e2, ,e2, ,e2").split(",<br>,");
        }
        if ("浣溪沙".equals(poetryItem.getTitle())){
            pinyinContent = poetryItem.getContentPinyin().replace("xi1,xi1","xi1, ,xi1").replace("liu2,<br>,","liu2,<br>, ,<br>,").split(",<br>,");
        }
        if ("敕勒歌".equals(poetryItem.getTitle())){
            pinyinContent = poetryItem.getContentPinyin().replace("chuan1,yin1","chuan1,,yin1").replace("lu2,<br>,long2","lu2,,long2").replace("cang1,ye3","cang1,,ye3").split(",<br>,");
        }

        // One horizontal row per content line; if there are fewer pinyin lines than content lines,
        // the extra rows show no pinyin and play empty pinyin.
        for (int i = 0; i < strContent.length; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            String[] hanziPinyin = new String[0];
            if (i < pinyinContent.length) {
                hanziPinyin = pinyinContent[i].split(",");
            }

            String[] split = new String[0];
            if (i < pinyinContentTitle.length) {
                // Full-width commas are dropped from the display pinyin before splitting on
                // spaces.
                split = pinyinContentTitle[i].replace("，", "").split(" ");
                if ("咏鹅".equals(poetryItem.getTitle()) && i == 0){
                    split = pinyinContentTitle[i].replace(" "," 　 ").split(" ");
                }else if ("敕勒歌".equals(poetryItem.getTitle()) && i == 0){
                    // Each 敕勒歌 line gets one full-width-space token between a single pair of
                    // syllables, shifting later syllables one column right.
                    split = pinyinContentTitle[i].replace("chuān yīn", "chuān 　 yīn").split(" ");
                }else if ("敕勒歌".equals(poetryItem.getTitle()) && i == 1){
                    split = pinyinContentTitle[i].replace("lú lóng", "lú 　 lóng").split(" ");
                }else if ("敕勒歌".equals(poetryItem.getTitle()) && i == 2){
                    split = pinyinContentTitle[i].replace("cāng yě", "cāng 　 yě").split(" ");
                }
            }

            for (int j = 0; j < strContent[i].length(); j++) {
                LinearLayout linearLayoutItem = new LinearLayout(this);
                linearLayoutItem.setOrientation(LinearLayout.VERTICAL);
                linearLayoutItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView tvPinyin = new TextView(this);
                tvPinyin.setTextColor(Color.parseColor("#767676"));
                tvPinyin.setTextSize(12f);
                // Pinyin missing for a column shows empty text.
                tvPinyin.setText(j < split.length ? split[j] : "");
                tvPinyin.setGravity(Gravity.CENTER);
                linearLayoutItem.addView(tvPinyin);
                TextView tvZi = new TextView(this);
                tvZi.setTextColor(Color.parseColor("#767676"));
                tvZi.setTextSize(24f);
                tvZi.setText(strContent[i].substring(j, j + 1));
                tvZi.setGravity(Gravity.CENTER);
                linearLayoutItem.addView(tvZi);
                linearLayout.addView(linearLayoutItem);
                TextView textView1 = new TextView(this);
                textView1.setTextSize(10f);
                textView1.setText("　");
                linearLayout.addView(textView1);
                final int index = j;
                final String[] linePinyin = hanziPinyin;
                tvZi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the entry for this character's index in its line, or an empty
                        // pinyin when the line's list is shorter.
                        playSpellingAudio(index < linePinyin.length ? linePinyin[index] : "", 0);
                    }
                });
            }
            contentLayout.addView(linearLayout);

            //!!!!!空白占位
            if (i == 1 && "浣溪沙".equals(poetryItem.getTitle())){
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30f)));
                contentLayout.addView(linearLayout1);
            }
        }

    }


    public void showPoetryDialog(String title, String content){
        // Its single confirm button only dismisses the dialog.
        final PoetryDialog poetryDialog = new PoetryDialog(this);
        poetryDialog.setTitleText(title);
        poetryDialog.setContentText(content);
        poetryDialog.setConfirmText("关闭");
        poetryDialog.setHeadImage(R.drawable.toast_book);
        poetryDialog.setListener(new PoetryDialog.PoetryCallback() {
            @Override
            public void onConfirm() {
                if (poetryDialog != null)
                    poetryDialog.dismiss();
            }
        });
        poetryDialog.show();
    }


    public final void initVideoPlayer() {
        // Set up with an empty URL so the player exists before any character is tapped.
        videoPlayer.setUp("", true, "");
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // 关闭转向旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder videoOptionBuilder = new GSYVideoOptionBuilder();
        // The builder sets touch gestures on, but the setIsTouchWiget(false) call after build
        // turns them off again.
        videoOptionBuilder
                .setIsTouchWiget(true)
                // 关闭按横竖屏幕旋转
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .build(videoPlayer);

        // 事件处理
        videoPlayer.setIsTouchWiget(false);
        // Routed through onBackClick so it behaves like the system back key.
        videoPlayer.getBackButton().setOnClickListener(view -> onBackClick(view));
        videoPlayer.setPlayTag("hanzi");
        videoPlayer.setPlayPosition(1);
        videoPlayer.startPlayLogic();
    }

    public final void initAudioPlayer(){
        // Starts with an empty URL; the real URL arrives later through onEvent(PlayAudioEvent).
        audioPlayer.setUp("", true, "");
        audioPlayer.setPlayTag("zhengwen");
        audioPlayer.setPlayPosition(2);
        // Replaces the OrientationUtils created in initVideoPlayer, and orientation stays
        // disabled.
        orientationUtils = new OrientationUtils(this, audioPlayer);
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder videoOptionBuilder = new GSYVideoOptionBuilder();
        videoOptionBuilder
                .setShowPauseCover(false)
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
                        // onPrepared is the only place videoStarted becomes true, which enables
                        // release in onDestroy.
                        dismissProgressDialog();
                        orientationUtils.setEnable(false);
                        videoStarted = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // Posts currentAudioUrl again when the audio finishes, so the same audio
                        // starts over.
                        playAudio();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait after leaving fullscreen.
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener((view, lock) -> onLockClick(view, lock))
                .build(audioPlayer);
        // Calls after build override the builder's touch setting and restate the tag and position.
        audioPlayer.setIsTouchWiget(false);
        audioPlayer.setPlayPosition(2);
        audioPlayer.setPlayTag("zhengwen");
        audioPlayer.startPlayLogic();

    }


    @Override
    public void onBackPressed() {
        // Resets orientation first; if a full-window player was open, backFromWindowFull closes it
        // and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Dialog buttons turn "<br>" into newlines; the two audio buttons choose a URL and start
        // it, and iv_zhengwen_play toggles play and pause.
        switch (view.getId()) {
            //注释
            case R.id.iv_zhushi:
                if (poetryItem != null){
                    String content = poetryItem.getExplain().replace("<br>", "\n");
                    showPoetryDialog("注释", content);
                }
                break;
            //译文
            case R.id.iv_yiwen:
                if (poetryItem != null){
                    String content = poetryItem.getTranslate().replace("<br>", "\n");
                    showPoetryDialog("译文", content);
                }
                break;

            //正文
            case R.id.iv_zhengwen:
                if (poetryItem != null){
                    // If poetryItem is null, playAudio below replays whatever URL was chosen
                    // before, but the label still changes.
                    currentAudioUrl = ApiService.getPoetryReadUrl(poetryItem.getFileName());
                }
                playAudio();
                tvZhengwen.setText("正文");
                break;

            //赏析
            case R.id.iv_shangxi:
                if (poetryItem != null){
                    currentAudioUrl = ApiService.getPoetryAppreciationUrl(poetryItem.getFileName());
                }
                playAudio();
                tvZhengwen.setText("赏析");
                break;

            //播放语音
            case R.id.iv_zhengwen_play:
                // Pauses when playing; otherwise resumes or restarts, and either way the icon is
                // swapped.
                if (audioPlayer != null && audioPlayer.getGSYVideoManager() != null &&
                        audioPlayer.getGSYVideoManager().isPlaying()){
                    audioPlayer.setPlayPosition(2);
                    audioPlayer.setPlayTag("zhengwen");
                    audioPlayer.getGSYVideoManager().pause();
                    ivZhengwenPlay.setImageResource(R.drawable.course_play);
                }else if(audioPlayer != null && audioPlayer.getGSYVideoManager() != null &&
                        !audioPlayer.getGSYVideoManager().isPlaying()) {
                    audioPlayer.setPlayPosition(2);
                    audioPlayer.setPlayTag("zhengwen");
                    // 状态为6时重新加载音频，否则继续播放
                    if (audioPlayer.getCurrentState() == AudioSampleVideo.CURRENT_STATE_AUTO_COMPLETE){
                        playAudio();
                    }else{
                        audioPlayer.getGSYVideoManager().start();
                    }

                    ivZhengwenPlay.setImageResource(R.drawable.course_pause);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards only after audio has been prepared once and while the activity is not paused.
        if (videoStarted && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕方向设为纵向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.poetry_detail_activity);
        Intent intent = getIntent();
        // 0 is the fallback id when the extra is missing.
        poetryId = intent.getIntExtra("INTENT_POETRY_ID", 0);
        // Registration comes before loadPoetryData so the PlayAudioEvent posted after the response
        // has a subscriber.
        EventBus.getDefault().register(this);
        // Views must be bound before the players are set up, because both init methods use the
        // player fields.
        bindViews();
        initVideoPlayer();
        initAudioPlayer();
        loadPoetryData();
        // Listeners are attached last, once the views and players exist.
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The players are released only if audio was ever prepared.
        if (videoStarted){
            videoPlayer.getCurrentPlayer().release();
            audioPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Unregisters to match the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a PauseVideoEvent already sticky on the bus is delivered at registration; only
     * events with isPause true pause audio.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PauseVideoEvent event) {
        if (event.isPause()){
            pauseAudio();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayAudioEvent event) {
        // Looping and speed are read from SPUtils on every start, defaulting to false and 1f, so
        // changed settings apply from the next playback.
        if (event != null && audioPlayer != null){
            String audioUrl = event.getUrl();
            if (!StringUtils.isEmpty(audioUrl) && audioUrl.endsWith("mp3")){
                audioPlayer.setUp(audioUrl, true, "");
                audioPlayer.setLooping(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
                audioPlayer.setSpeed(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED", 1f));
                audioPlayer.setPlayPosition(2);
                audioPlayer.setPlayTag("zhengwen");
                audioPlayer.startPlayLogic();
                // Stores the URL only when it was accepted as mp3.
                currentAudioUrl = event.getUrl();
                ivZhengwenPlay.setImageResource(R.drawable.course_pause);
            }else{
                // Any non-mp3 or empty URL pauses and shows the play icon.
                pauseAudio();
                ivZhengwenPlay.setImageResource(R.drawable.course_play);
            }
        }
    }

    @Override
    public void onPause() {
        // Both players pause before super.onPause; onResume resumes them the same way.
        videoPlayer.getCurrentPlayer().onVideoPause();
        audioPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        audioPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    /**
     * 加载诗词数据
     */
    public void loadPoetryData() {
        // autoSetTitle comes from BaseActivity; the request then uses poetryId as read in
        // onCreate.
        autoSetTitle();
        ApiService.requestPoetryItem(0, poetryId, new ResponseCallback() {
            @Override
            public void onResponse(int status, String obj, Exception e) {
                LogUtil.d("PoetryDetailActivity", "返回结果" + obj + "");
                JSONObject myjson = null;
                // A parse failure is printed and leaves myjson null, so nothing else happens.
                try {
                    myjson = JSON.parseObject(obj);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    if (myjson != null) {
                        // Success needs status equal to HttpCodes.SUCCESS_CODE and success true; a
                        // status that is not an Integer throws and lands in the outer catch.
                        if (myjson.get("status") != null && ((Integer) myjson.get("status"))
                                .equals(HttpCodes.SUCCESS_CODE) && myjson.get("success") != null && (Boolean) myjson
                                .get("success")) {
                            if (!StringUtils.isEmpty(myjson.getString("data"))) {
                                String dataJson = myjson.getString("data");
                                poetryItem = JSON.parseObject(dataJson, PoetryItemBean.class);
                            }

                            // Runs even when data is empty; buildPoetryViews then returns because
                            // poetryItem is still null.
                            buildPoetryViews();

                            if (poetryItem != null){
                                // The reading URL is chosen by default and playback starts as soon
                                // as the poem loads.
                                currentAudioUrl = ApiService.getPoetryReadUrl(poetryItem.getFileName());
                            }
                            playAudio();

                        } else if (myjson.get("msg") != null) {
                            // On failure only the server's msg is shown, and no views are built.
                            NoticeUtils.show((String) myjson.get("msg"));
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * 绑定监听
     */
    public void bindClickListeners() {
        // All five controls go to onClick, which tells them apart by view id.
        findView(R.id.iv_zhushi).setOnClickListener(this);
        findView(R.id.iv_yiwen).setOnClickListener(this);
        findView(R.id.iv_zhengwen).setOnClickListener(this);
        findView(R.id.iv_shangxi).setOnClickListener(this);
        findView(R.id.iv_zhengwen_play).setOnClickListener(this);
    }

    /**
     * 绑定views
     */
    public void bindViews() {
        // findView comes from BaseActivity; these fields must be set before initVideoPlayer and
        // initAudioPlayer run.
        videoPlayer = findView(R.id.video_player);
        audioPlayer = findView(R.id.video_player_zhengwen);
        titleLayout = findView(R.id.llyt_title);
        writterLayout = findView(R.id.llyt_writter);
        contentLayout = findView(R.id.llyt_zhengwen_all);

        ivZhengwenPlay = findView(R.id.iv_zhengwen_play);
        tvZhengwen = findView(R.id.tv_zhengwen);
    }

}
