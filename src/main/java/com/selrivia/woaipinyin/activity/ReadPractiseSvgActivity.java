/*
 * Shows one pinyin syllable family for an initial and finals passed in the intent. onCreate binds
 * the views and configures the shared GSY player, then requests the practice items; the response
 * callback fills practiseItems and shows the first item. practiseItems maps each of four tone
 * buttons to a slot index, with null in slots whose tone is missing, and onClick turns a button
 * press into selectTone, which highlights the button and calls showItem. showItem updates the
 * syllable breakdown and the stroke view, plays the initial from a raw resource and posts delayed
 * steps for the finals and the whole syllable through Handler and Runnable fields.
 * cancelPendingCallbacks removes those posted steps and runs on tone changes, in onStop and in
 * finish, while isPlaying and hanzi carry state between the sequence, the click handlers and
 * onResume.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.PinyinPractiseItemBean;
import com.selrivia.woaipinyin.view.ChineseCharacterView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.OnExitListener;
import callback.ResponseCallback;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import stroke.CharacterData;

import util.JsonUtil;
import util.LogUtil;

import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;
import util.CharacterManager;

import zuo.biao.library.base.BaseActivity;

public class ReadPractiseSvgActivity extends BaseActivity implements OnExitListener, View.OnClickListener {


    /**
     * Builds the launch intent. onCreate reads back INTENT_USER_ID, INITIAL and FINALS, so these
     * keys must match there, and INITIAL and FINALS become the query of the practice list request.
     */
    public static Intent createIntent(Context context, long userId, String title,String initial,String finals) {
        return new Intent(context, ReadPractiseSvgActivity.class)
                .putExtra("INTENT_USER_ID", userId)
                .putExtra("INTENT_TITLE", title)
                .putExtra("INITIAL",initial)
                .putExtra("FINALS",finals)
                ;
    }



    //UI----------------------------------------------------------------------------------------------------
    public ImageView midLeftImage;
    public ImageView midMiddleImage;
    public ImageView midRightImage;

    public TextView tone1Text;
    public TextView tone2Text;
    public TextView tone3Text;
    public TextView tone4Text;

    public TextView initialText;
    public TextView final1Text;
    public TextView final2Text;
    public TextView pinyinText;
    public TextView explainText;
    public TextView exampleText;

    public TextView toneHintText;
    public ChineseCharacterView characterView;

    /**
     * Looks up every widget, including videoPlayer, so this must run before setupVideoPlayer, the
     * data request and any playback, all of which dereference these fields.
     */
    public void bindViews() {
        autoSetTitle();

        tone1Text = findView(R.id.tv_tone_1);
        tone2Text = findView(R.id.tv_tone_2);
        tone3Text = findView(R.id.tv_tone_3);
        tone4Text = findView(R.id.tv_tone_4);

        initialText = findView(R.id.tv_initial);

        midLeftImage = findView(R.id.tv_mid_l);
        final1Text = findView(R.id.tv_final1_title);
        midMiddleImage = findView(R.id.tv_mid_2);
        final2Text = findView(R.id.tv_final1_title2);
        midRightImage = findView(R.id.tv_mid_r);

        pinyinText = findView(R.id.tv_pinyin);


        explainText = findView(R.id.tv_explain);
        exampleText = findView(R.id.tv_example);
        characterView = findView(R.id.mChineseCharacterView);
        toneHintText = findView(R.id.tv_shengpi);
        videoPlayer = findView(R.id.video_player);
    }

    /**播放视频
     */
    public final void playVideo(int type,String url) {
        // ApiService turns the type code and audio name into a full address. showItem uses type 2
        // for a single final and type 0 both for final1 on the whole-syllable path and for the
        // full pinyin. setUp replaces whatever source the shared player held, so each call cuts
        // off the previous sound.
        url = ApiService.getSpellingAudioUrl(type,url);
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
    }


    /**
     * The single player for every sound on this screen, remote or raw. It is assigned in bindViews
     * and configured in setupVideoPlayer.
     */
    public StandardGSYVideoPlayer videoPlayer;

    public final void playRawAudio(String rawUri){
        // Sets the Exo2 manager on the player factory and initialises the manager with the
        // application context before the rawresource URI is set up. showItem builds that URI from
        // the package name and a raw resource id.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().initContext(getApplicationContext());
        videoPlayer.setUp(rawUri, true, "");
        videoPlayer.startPlayLogic();
    }


    /**
     * Only strings of length 0 or 1 (a single hanzi) are drawn; longer or null input changes
     * nothing. Stroke data comes from CharacterManager; without it the character is shown as
     * plain text instead, with a toast only when the user asked to draw.
     */
    public final void showCharacter(String character,boolean autoDraw){
        if (character != null && character.length() <= 1) { //处理生僻字
            // Clearing before the lookup means a character without stroke data leaves none of the
            // previous character's strokes in the view.
            characterView.clear();
            characterView.setStrokes("");
            CharacterData characterData = CharacterManager.getInstance().getCharacterData(character);
            if(characterData != null) {
                characterView.setVisibility(View.VISIBLE);
                toneHintText.setVisibility(View.GONE);
                // Strokes and medians from the same CharacterData are set together, and the
                // outline and median guides are turned off. autoDraw is passed through as given:
                // false from showItem and onResume, true from the stroke button.
                characterView.setStrokes(characterData.getStrokes()).setMedians(characterData.getMedians());
                characterView.setAutoDraw(autoDraw);
                characterView.setShowOutline(false);
                characterView.setShowMedian(false);
            }else{
                // INVISIBLE rather than GONE keeps the space the character view occupies in the
                // layout while toneHintText shows the character as text.
                characterView.setVisibility(View.INVISIBLE);
                toneHintText.setVisibility(View.VISIBLE);
                toneHintText.setText(character);
                if(autoDraw == true) {
                    NoticeUtils.showToast("暂无笔顺");
                }
            }
        }
    }
    /**
     * Slot i belongs to tone button i+1, and tone 0 shares slot 0. buildPractiseList pads gaps
     * with null, so every reader checks for null before use. Example: fetched tones 1 and 3 give
     * [item1, null, item3].
     */
    public List<PinyinPractiseItemBean> practiseItems = new ArrayList<>();//按声调位置排列的练习项目
    /**
     * Puts every tone button that has an item back to the unselected look and restores the white
     * text and unselected arrow images. Null slots and tones outside 0..4 are skipped; a tone-0
     * item in slot 0 resets button one.
     */
    public final void resetToneViews(){
        for(int i = 0;i<practiseItems.size();i++){
            if(practiseItems.get(i)!= null){
                // The item's tone, not the slot index, picks which button is reset.
                switch (practiseItems.get(i).getTone()) {
                    case 0:
                    case 1:
                        tone1Text.setBackgroundResource(R.drawable.bg_audio);
                        tone1Text.setTextColor(Color.parseColor("#292A2A"));
                        break;
                    case 2:
                        tone2Text.setBackgroundResource(R.drawable.bg_audio);
                        tone2Text.setTextColor(Color.parseColor("#292A2A"));
                        break;
                    case 3:
                        tone3Text.setBackgroundResource(R.drawable.bg_audio);
                        tone3Text.setTextColor(Color.parseColor("#292A2A"));
                        break;
                    case 4:
                        tone4Text.setBackgroundResource(R.drawable.bg_audio);
                        tone4Text.setTextColor(Color.parseColor("#292A2A"));
                        break;
                    default:
                        continue;
                }
                // These resets run once per item handled; repeating them leaves the same state.
                initialText.setTextColor(Color.parseColor("#FFFFFF"));
                final1Text.setTextColor(Color.parseColor("#FFFFFF"));
                final2Text.setTextColor(Color.parseColor("#FFFFFF"));
                pinyinText.setTextColor(Color.parseColor("#FFFFFF"));
                midLeftImage.setImageResource(R.drawable.ic_pinyin_mid);
                midMiddleImage.setImageResource(R.drawable.ic_pinyin_mid);
                midRightImage.setImageResource(R.drawable.ic_pinyin_to_right);
            }
        }
    }


    public long userId = 0;
    public final void setUserId(long userId){
        this.userId = userId;
    }
    /**
     * Here tone is a slot index 0..3 from onClick, not a tone number. A running sequence is
     * cancelled first so its delayed steps cannot overwrite the new item's highlights. All buttons
     * are then reset before one is highlighted.
     */
    public final void selectTone(int tone) {
        String allTone = "";
        if(isPlaying){
            cancelPendingCallbacks();
        }
        resetToneViews();
        // allTone collects the tone digits of every non-null slot. Only the slot equal to the
        // index is highlighted, on the button its item's tone picks, and only that slot is shown.
        for(int i = 0;i<practiseItems.size();i++){
           if(practiseItems.get(i) != null){
               allTone += practiseItems.get(i).getTone();
               switch (practiseItems.get(i).getTone()) {
                   case 0:
                   case 1:
                       if(tone == i){
                           tone1Text.setBackgroundResource(R.drawable.bg_audio_selected);
                           tone1Text.setTextColor(Color.parseColor("#FFFFFF"));
                           tone1Text.setText(practiseItems.get(tone).getPinyinTitle());
                           showItem(tone);
                       }
                       break;
                   case 2:
                       if(tone == i){
                           tone2Text.setBackgroundResource(R.drawable.bg_audio_selected);
                           tone2Text.setTextColor(Color.parseColor("#FFFFFF"));
                           tone2Text.setText(practiseItems.get(tone).getPinyinTitle());
                           showItem(tone);
                       }
                       break;
                   case 3:
                       if(tone == i){
                           tone3Text.setBackgroundResource(R.drawable.bg_audio_selected);
                           tone3Text.setTextColor(Color.parseColor("#FFFFFF"));
                           tone3Text.setText(practiseItems.get(tone).getPinyinTitle());
                           showItem(tone);
                       }
                       break;
                   case 4:
                       if(tone == i){
                           tone4Text.setBackgroundResource(R.drawable.bg_audio_selected);
                           tone4Text.setTextColor(Color.parseColor("#FFFFFF"));
                           tone4Text.setText(practiseItems.get(tone).getPinyinTitle());
                           showItem(tone);
                       }
                       break;
               }

           }
        }


        // Example: with items [tone 1, null, tone 3], allTone is "13". Tapping the second button
        // passes 1, and no slot matches. "13" lacks "2", so the toast says the syllable has no
        // such tone, and the buttons stay in their reset state.
        if(!allTone.contains((tone +1)+"")){
            NoticeUtils.showToast("该音节无此声调");
        }
    }
    /**
     * Holds the raw list from the last successful response, in server order. buildPractiseList
     * only runs after the callback has checked that this list is non-empty.
     */
    public List<PinyinPractiseItemBean> fetchedItems;
    /**
     * Rebuilds practiseItems from fetchedItems and sets each button's label; the first known item
     * gets the selected look and is shown at once. Slots line up with buttons when fetched tones
     * arrive in ascending order with one item per tone, because each case pads only up to its own
     * slot and then appends.
     */
    public final void buildPractiseList(){
        practiseItems.clear();
        boolean isSecond = false;
        boolean showed = false;
        for(int i = 0;i<fetchedItems.size();i++){
            switch (fetchedItems.get(i).getTone()) {
                case 0:
                case 1:
                    tone1Text.setBackgroundResource(R.drawable.bg_audio_selected);
                    tone1Text.setTextColor(Color.parseColor("#FFFFFF"));
                    tone1Text.setText(fetchedItems.get(i).getPinyinTitle());
                    practiseItems.add(fetchedItems.get(i));
                    // showed lets only the first item call showItem. The slot index it passes is
                    // the one just filled, so showItem never receives a null slot from here.
                    if(!showed){
                        showItem(0);
                        showed = true;
                    }

                    break;
                case 2:
                    if(isSecond){
                        tone2Text.setBackgroundResource(R.drawable.bg_audio);
                    }else{
                        tone2Text.setBackgroundResource(R.drawable.bg_audio_selected);
                        tone2Text.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    tone2Text.setText(fetchedItems.get(i).getPinyinTitle());
                    tone2Text.setTag(true);
                    //手动补上空位
                    if(practiseItems.size() == 0){
                        practiseItems.add(null);
                    }
                    practiseItems.add(fetchedItems.get(i));
                    if(!showed){
                        showItem(1);
                        showed = true;
                    }
                    break;
                case 3:
                    if(isSecond){
                        tone3Text.setBackgroundResource(R.drawable.bg_audio);
                    }else{
                        tone3Text.setBackgroundResource(R.drawable.bg_audio_selected);
                        tone3Text.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    tone3Text.setText(fetchedItems.get(i).getPinyinTitle());
                    tone3Text.setTag(true);
                    //手动补上空位
                    if(practiseItems.size() == 0){
                        practiseItems.add(null);
                        practiseItems.add(null);
                    }else if(practiseItems.size() == 1){
                        practiseItems.add(null);
                    }
                    practiseItems.add(fetchedItems.get(i));
                    if(!showed){
                        showItem(2);
                        showed = true;
                    }
                    break;
                case 4:
                    if(isSecond){
                        tone4Text.setBackgroundResource(R.drawable.bg_audio);
                    }else{
                        tone4Text.setBackgroundResource(R.drawable.bg_audio_selected);
                        tone4Text.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    tone4Text.setText(fetchedItems.get(i).getPinyinTitle());
                    tone4Text.setTag(true);
                    //手动补上空位
                    if(practiseItems.size() == 0){
                        practiseItems.add(null);
                        practiseItems.add(null);
                        practiseItems.add(null);
                    }else if(practiseItems.size() == 1){
                        practiseItems.add(null);
                        practiseItems.add(null);
                    }else if(practiseItems.size() == 2){
                        practiseItems.add(null);
                    }
                    practiseItems.add(fetchedItems.get(i));
                    if(!showed){
                        showItem(3);
                        showed = true;
                    }
                    break;
                default:
                    // Unknown tones skip the isSecond update, so the next known tone still counts
                    // as the first one.
                    continue;
            }
            isSecond = true;

        }

    }

    //显示练习项目并依次播放音频
    public final void showItem(int i){
        // Callers pass only slots that hold an item; this null check guards just the example and
        // explain text. An empty example or explain leaves the previous text on screen.
        if(practiseItems.get(i) != null) {
            if(!StringUtils.isEmpty(practiseItems.get(i).getExample())){
                exampleText.setText(practiseItems.get(i).getExample());
            }
            if(!StringUtils.isEmpty(practiseItems.get(i).getExplain())){
                explainText.setText(practiseItems.get(i).getExplain());
            }
        }

        // Tone digits are stripped first, so "shi4" becomes "shi" and matches the whole-syllable
        // list. Such syllables and zero-initial ones are not split: the initial, final1 and both
        // outer arrows are hidden.
        if ("零声母".equals(practiseItems.get(i).getInitial())||isWholeSyllable(practiseItems.get(i).getPinyin().replace("1","").replace("2","").replace("3","").replace("4",""))) {
            initialText.setVisibility(View.GONE);
            midLeftImage.setVisibility(View.GONE);
            final1Text.setVisibility(View.GONE);
            midRightImage.setVisibility(View.GONE);
        }else {
            initialText.setText(practiseItems.get(i).getInitial());

            if(!StringUtils.isEmpty(practiseItems.get(i).getFinal1Title())){
                final1Text.setText(practiseItems.get(i).getFinal1Title());
                midLeftImage.setVisibility(View.VISIBLE);
                midRightImage.setVisibility(View.VISIBLE);
            }
            if(!StringUtils.isEmpty(practiseItems.get(i).getFinal2Title())){
                final2Text.setVisibility(View.VISIBLE);
                midMiddleImage.setVisibility(View.VISIBLE);
                final2Text.setText(practiseItems.get(i).getFinal2Title());
                // Font size 30 is applied only when a final2 is present.
                initialText.setTextSize(30);
                final1Text.setTextSize(30);
                final2Text.setTextSize(30);
                pinyinText.setTextSize(30);
            }
        }


        pinyinText.setText(practiseItems.get(i).getPinyinTitle());
        // hanzi keeps the current character for the stroke button and for the redraw in onResume
        // after onStop clears the view.
        hanzi = practiseItems.get(i).getHanzi();
        showCharacter(practiseItems.get(i).getHanzi(),false);

       //启动播放逻辑
        isPlaying = true;
        // haveSecond decides whether a final2 step is posted, and it moves the last whole-syllable
        // step from 4 to 6 seconds.
        final boolean haveSecond = !StringUtils.isEmpty(practiseItems.get(i).getFinal2());
        //如果是零声母，直接播放整体发音
        if("零声母".equals(practiseItems.get(i).getInitial())||isWholeSyllable(practiseItems.get(i).getPinyin().replace("1","").replace("2","").replace("3","").replace("4",""))) {
            // The whole-syllable path plays final1 once with type 0 and ends the sequence at once,
            // so nothing is posted for later.
            playVideo(0,practiseItems.get(i).getFinal1());
            pinyinText.setTextColor(Color.parseColor("#FFCC33"));
            isPlaying = false;
        }else{
            //读声母
            if(!"零声母".equals(practiseItems.get(i).getInitial())) {
                String rawUri ="";
                // a and initialNames must stay in the same order: the index of the initial in initialNames
                // picks the raw resource in a. Example: "zh" is index 14, giving R.raw.zh.
                int[] a = new int[23];
                a[0] = R.raw.b;
                a[1] = R.raw.p;
                a[2] = R.raw.m;
                a[3] = R.raw.f;
                a[4] = R.raw.d;
                a[5] = R.raw.t;
                a[6] = R.raw.n;
                a[7] = R.raw.l;
                a[8] = R.raw.g;
                a[9] = R.raw.k;
                a[10] = R.raw.h;
                a[11] = R.raw.j;
                a[12] = R.raw.q;
                a[13] = R.raw.x;
                a[14] = R.raw.zh;
                a[15] = R.raw.ch;
                a[16] = R.raw.sh;
                a[17] = R.raw.r;
                a[18] = R.raw.z;
                a[19] = R.raw.c;
                a[20] = R.raw.s;
                a[21] = R.raw.y;
                a[22] = R.raw.w;

                // An initial outside this list, for example null, leaves initialIndex at -1. No
                // initial sound plays, but the delayed steps below still run.
                List<String> initialNames = new ArrayList<>(Arrays.asList("b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "zh", "ch", "sh", "r", "z", "c", "s", "y", "w"));
                int initialIndex = -1;
                String initial = practiseItems.get(i).getInitial();
                if(initialNames.contains(initial)){
                    initialIndex = initialNames.indexOf(initial);
                }
                if(initialIndex != -1) {
                    rawUri = "rawresource://" + getPackageName()+"/"+a[initialIndex];
                    playRawAudio(rawUri);
                    initialText.setTextColor(Color.parseColor("#FFCC33"));
                }

            }

            // A new Handler is created on each call and stored in a field so
            // cancelPendingCallbacks can remove the step. The fields hold only the latest
            // sequence's handlers and runnables.
            firstHandler = new Handler();
            firstRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: final1 "a" with no final2 plays "a1", and final1 "ang" plays "ang".
                    // Whenever a final2 exists, final1 gets the "1" suffix.
                    if(!haveSecond && practiseItems.get(i).getFinal1().length() != 1){
                        playVideo(2,practiseItems.get(i).getFinal1());
                    }else {
                        playVideo(2, practiseItems.get(i).getFinal1()+"1");
                    }
                    final1Text.setTextColor(Color.parseColor("#FFCC33"));
                    midLeftImage.setImageResource(R.drawable.ic_pinyin_mid_selected);

                }
            };
            // Timeline: the initial plays at once, final1 at 2 s, final2 at 4 s when present, and
            // the whole syllable at 4 s or 6 s. Each sound gets about 2 s.
            firstHandler.postDelayed(firstRunnable, 2000);//延迟2秒播放

            long delay = 4000;
            //读韵母
            if(haveSecond) {
                // With a second final, the last step moves to 6 s so it follows the final2 step
                // posted at 4 s.
                delay = 6000;
                secondHandler = new Handler();
                secondRunnable = new Runnable() {
                    @Override
                    public void run() {
                            playVideo(2, practiseItems.get(i).getFinal2());
                        final2Text.setTextColor(Color.parseColor("#FFCC33"));
                        midMiddleImage.setImageResource(R.drawable.ic_pinyin_mid_selected);
                    }
                };
                secondHandler.postDelayed(secondRunnable,4000);//延迟4秒播放
            }
            //读汉字
            thirdHandler = new Handler();
            thirdRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!"零声母".equals(practiseItems.get(i).getInitial())) {
                        practiseItems.get(i).getInitial();
                    }
                        playVideo(0, practiseItems.get(i).getPinyin());
                        pinyinText.setTextColor(Color.parseColor("#FFCC33"));

                    midRightImage.setImageResource(R.drawable.ic_pinyin_to_right_selected);
                    // Clearing isPlaying in the last step tells selectTone there is nothing left
                    // to cancel.
                    isPlaying = false;
                }
            };
            thirdHandler.postDelayed(thirdRunnable, delay);
        }
    }

    public boolean videoActive;//视频播放器是否被启用
    public Handler firstHandler;
    public Runnable firstRunnable;
    public Handler secondHandler;
    public Runnable secondRunnable;
    public Handler thirdHandler;
    public Runnable thirdRunnable;
    public boolean paused;//是否退到后台
    /**
     * initial and finals are read from the intent in onCreate and sent unchanged as the request
     * parameters; a missing extra leaves them null.
     */
    public String initial="";
    public String finals="";


    //生命周期----------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the player is configured, and the request starts
        // only after both, because its callback writes to the views and the player.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_practise_svg_activity, this);


        intent = getIntent();
        userId = intent.getLongExtra("INTENT_USER_ID", userId);
        initial = intent.getStringExtra("INITIAL");
        finals = intent.getStringExtra("FINALS");

        bindViews();
        setupVideoPlayer();
        loadPractiseData();
        setClickListeners();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoActive){
            videoPlayer.getCurrentPlayer().release();
        }
    }

    @Override
    public void onPause() {
        // The current player is paused before the superclass handles the pause.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
        // onStop cleared the stroke view, so the stored character is redrawn here without auto
        // drawing.
        if(!StringUtils.isEmpty(hanzi)){
            showCharacter(hanzi,false) ;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping clears the strokes, cancels pending steps and releases the player, so leaving
        // the screen mid-sequence plays nothing more.
        characterView.clear();
        characterView.setStrokes("");
        cancelPendingCallbacks();
        if(videoPlayer!=null) {
            videoPlayer.getCurrentPlayer().release();
        }
    }

    /**
     * Pointing the player at an empty source stops the current sound, and then the three posted
     * steps are removed. With no player, nothing is done, and isPlaying is left as it is.
     */
    public final void cancelPendingCallbacks(){
        if(videoPlayer!=null){
            videoPlayer.setUp("", true, "");
            if (firstHandler != null) {
                firstHandler.removeCallbacks(firstRunnable);
            }
            if (secondHandler != null) {
                secondHandler.removeCallbacks(secondRunnable);
            }
            if (thirdHandler != null) {
                thirdHandler.removeCallbacks(thirdRunnable);
            }
        }
    }



    @Override
    public void onExit(boolean stay) {
        // Staying only increments userId and keeps the activity open.
        if (stay == true) {
            setUserId(userId + 1);
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        // Finishing also cancels the pending steps and releases the player, the same cleanup
        // onStop performs.
        super.finish();
        cancelPendingCallbacks();
        if(videoPlayer!=null) {
            videoPlayer.getCurrentPlayer().release();
        }
    }


    public final void setupVideoPlayer(){
        // The player starts with an empty source and gets its options once, here; later playVideo
        // and playRawAudio calls only change the source.
        videoPlayer.setUp("", true, "");

        new GSYVideoOptionBuilder().setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .build(videoPlayer);
        videoPlayer.startPlayLogic();
    }



    /**
     * onClick maps the four tone rows to slot indexes 0 to 3, and the last view requests the
     * stroke drawing.
     */
    public void setClickListeners() {
        findView(R.id.rlyt_one).setOnClickListener(this);
        findView(R.id.rlyt_two).setOnClickListener(this);
        findView(R.id.rlyt_three).setOnClickListener(this);
        findView(R.id.rlyt_four).setOnClickListener(this);
        findView(R.id.iv_look_svg).setOnClickListener(this);
    }

    public String hanzi = "";
    //监听类----------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Row N selects slot N-1. The stroke button draws the stored character with autoDraw on,
        // which shows a toast when no stroke data exists.
        if(v.getId() == R.id.rlyt_one){ selectTone(0);}
        else if(v.getId() == R.id.rlyt_two){selectTone(1);}
        else if(v.getId() == R.id.rlyt_three){selectTone(2);}
        else if(v.getId() == R.id.rlyt_four){selectTone(3);}
        else if(v.getId() == R.id.iv_look_svg){
            showCharacter(hanzi,true);
        }

    }

    /**
     * Matches exactly against a fixed list, so the caller must strip tone digits first; for
     * example "yue" matches but "yue4" does not.
     */
    public final boolean isWholeSyllable(String content){
        List<String> specialList = new ArrayList<>(Arrays.asList("zhi","chi","shi","ri","zi","ci","si","yi","wu","yu","ye","yue","yin","yun","yuan","ying"));
        return specialList.contains(content);
    }


    /**
     * True from the start of a showItem sequence until its last delayed step runs; the
     * whole-syllable path resets it at once. selectTone reads it to decide whether to cancel.
     */
    public boolean isPlaying = false;
    //载入数据----------------------------------------------------------------------------------------------------
    public final void requestPractiseItems(String initial,String finals){
        // Success is decided from the body alone: status must equal HttpCodes.SUCCESS_CODE and
        // success must be true, otherwise any msg field is shown as a toast. An empty or missing
        // data list returns before buildPractiseList, so the buttons keep their layout state.
        ApiService.requestPinyinPractiseList(initial,finals,0,new ResponseCallback() {
            @Override
            public void onResponse(int code, String body, Exception e) {
                LogUtil.d("ReadPractiseSvgActivity","返回结果"+body);
                try {

                    JSONObject jsonObject = JSON.parseObject(body);
                    if(jsonObject != null){
                        // The casts assume status is an Integer and success a Boolean; a value of
                        // another type throws ClassCastException, which the catch below handles.
                        if(jsonObject.get("status") != null && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE)
                                && jsonObject.get("success") != null && (Boolean) jsonObject.get("success") == true) {
                            String data = jsonObject.getString("data");
                            fetchedItems = JsonUtil.parseArray(data, PinyinPractiseItemBean.class);
                            if(fetchedItems == null || fetchedItems.size() <= 0){
                                return;
                            }
                            buildPractiseList();
                        }else if(jsonObject.get("msg") != null){
                            NoticeUtils.showToast((String)jsonObject.get("msg"));
                        }
                    }
                } catch (Exception e1) {
                    // Any parse or cast failure, or any exception thrown while building the list,
                    // is printed and otherwise ignored.
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends the intent's initial and finals to the request. The response arrives later in the
     * callback, which builds the list.
     */
    public void loadPractiseData() {
        requestPractiseItems(initial,finals);
    }

}
