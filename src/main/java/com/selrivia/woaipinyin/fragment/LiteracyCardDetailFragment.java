/*
 * Shows one literacy card taken from a static list shared by every page: its pinyin, words,
 * example sentence and an image loaded with Glide. Each instance picks its card by the index
 * passed through arguments, and the card is drawn once in initView. Tapping the voice icon, the
 * words or the sentence posts a sticky PinyinEvent carrying the card's audio URL. A loading
 * indicator is shown for a fixed 1.5 seconds after each tap. The fragment registers with EventBus
 * when its view is created and unregisters in onDestroyView.
 */
package com.selrivia.woaipinyin.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.LiteracyCardItemEntity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import bean.CardEvent;
import event.PinyinEvent;

import util.LogUtil;

import appsupport.ApiService;

import zuo.biao.library.base.BaseFragment;

/**
 * 识字卡片详情
 */
public class LiteracyCardDetailFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance and outlives any single page. Each instance only
     * reads the entry at its own index.
     */
    public static List<LiteracyCardItemEntity> cardItems = new ArrayList<>();
    public TextView pinyinView;
    public TextView wordsView;
    public ImageView voiceView;
    public TextView sentenceView;
    public ImageView cardImageView;
    public AVLoadingIndicatorView loadingIndicator;
    public String menusFolder;
    public String menusListFolder;
    public int index;


    public static LiteracyCardDetailFragment createInstance(int type,String menusFolder,String menusListFolder,int index) {
        LiteracyCardDetailFragment fragment = new LiteracyCardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("MENUSFOLDER",menusFolder);
        bundle.putString("MENUSLISTFOLDER",menusListFolder);
        // Stored as a boxed Integer through putSerializable. The getInt read in onCreateView still
        // returns it, because Bundle keeps the value as an Integer.
        bundle.putSerializable("INDEX",index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.literacy_card_detail_fragment);

        arguments = getArguments();
        // Without arguments, the folders stay null and index stays 0.
        if (arguments != null) {
            menusFolder = arguments.getString("MENUSFOLDER");
            menusListFolder = arguments.getString("MENUSLISTFOLDER");
            index = arguments.getInt("INDEX");
        }
        initView();
        initData();
        initListener();
        // Registration happens after the view is built. It is undone in onDestroyView, so each
        // view creation and destruction forms one pair.
        EventBus.getDefault().register(this);
        return view;
    }

    public static void loadImage(final ImageView imageView, String img, Context context, int resId) {
        if (!TextUtils.isEmpty("" + img)) {
            // Caching is disabled, so the image is fetched on every load. resId serves as both
            // placeholder and error image; this class passes 0 for it.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(resId)
                    .error(resId)
                    .dontAnimate();
            Glide.with(context).load(img).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    // A null drawable leaves the placeholder or earlier image in place.
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            });
        } else {//地址为空时显示默认图片
            imageView.setImageResource(resId);
        }

    }

    public void initView() {
        pinyinView = findView(R.id.tv_pinyin);
        wordsView = findView(R.id.tv_words);
        sentenceView = findView(R.id.tv_sentence);
        cardImageView = findView(R.id.iv_card_jpg);
        voiceView = findView(R.id.iv_voice);
        // The card is shown only when the list holds its index; a page built before the list is
        // loaded stays blank.
        if (cardItems.size() > index) {
            pinyinView.setText(cardItems.get(index).getPinyinTitle());
            // The URL is built from the two folder arguments plus the card's file name, so a page
            // with null folders still produces a URL.
            String url = ApiService.getLiteracyCardUrl(menusFolder, menusListFolder, cardItems.get(index).getFileName());
            LogUtil.debug("返回结果url", "返回结果url" + url);
            loadImage(cardImageView, url, context, 0);

            wordsView.setText(cardItems.get(index).getWords());
            // Cards whose words contain this phrase use 18sp text instead of 20sp.
            if (cardItems.get(index).getWords().contains("彬彬有礼")) {
                wordsView.setTextSize(18);
            } else {
                wordsView.setTextSize(20);
            }
            sentenceView.setText(cardItems.get(index).getSentence());
        }

        // Looked up last, but before initListener runs. The click handlers rely on it being
        // non-null.
        loadingIndicator = findView(R.id.avi);

    }

    public void initData() {


    }



    public void initListener() {
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startLoading();

                // Sticky posting lets a subscriber that registers after the tap still receive the
                // latest audio URL. This reads cardItems at click time, so the index must still be
                // valid in the list then.
                EventBus.getDefault().postSticky(new PinyinEvent(ApiService.getMiniLiteracyCardAudioUrl(cardItems.get(index).getAudioFileName())));

                Handler handler = new Handler();
                // The 1500 ms delay is a fixed timer and is not tied to playback. A new Handler is
                // created per tap, on the main thread's looper.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }
                }, 1500);
            }
        });

        // Behaves the same as the voice icon: the same card audio, posted sticky, with the same
        // 1.5 s indicator.
        sentenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startLoading();

                EventBus.getDefault().postSticky(new PinyinEvent(ApiService.getMiniLiteracyCardAudioUrl(cardItems.get(index).getAudioFileName())));

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }
                }, 1500);
            }
        });

        // A third trigger for the same audio and indicator as the voice icon and the sentence.
        wordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startLoading();

                EventBus.getDefault().postSticky(new PinyinEvent(ApiService.getMiniLiteracyCardAudioUrl(cardItems.get(index).getAudioFileName())));

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }
                }, 1500);
            }
        });
    }

    public void startLoading() {
        loadingIndicator.show();
        loadingIndicator.startAnimation();
    }

    public void stopLoading() {
        loadingIndicator.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CardEvent event) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
