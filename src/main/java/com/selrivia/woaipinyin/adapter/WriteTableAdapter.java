/*
 * Shows a writing table grouped into sections, each with an optional heading and a four-column
 * grid of characters under their pinyin. For each section, the outer convert builds a new inner
 * adapter, calls init to create a PinyinSpeaker, and then hands over that section's entries.
 * Tapping a character does one of two things. If the stored LITERACY_TABLE_PINYIN_STATUS flag is
 * true, it opens SvgDetailActivity with every section of this table. Otherwise it posts a sticky
 * PinyinEvent carrying the spelling audio URL and reveals the hidden pinyin. Each entry's
 * isShowPinYin flag keeps the reveal across rebinds.
 */
package com.selrivia.woaipinyin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.SvgDetailActivity;
import com.selrivia.woaipinyin.model.WriteTableEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import appsupport.ApiService;
import appsupport.ViewAnimator;
import audio.PinyinSpeaker;
import audio.SpeakerCallback;
import event.PinyinEvent;

public class WriteTableAdapter extends BaseQuickAdapter<WriteTableEntity, BaseViewHolder> {

    public Activity activity;
    public List<WriteTableEntity> data;
    public WriteTableContentAdapter contentAdapter;
    public GridLayoutManager layoutManager;


    public WriteTableAdapter(@NonNull Activity context, @Nullable List<WriteTableEntity> data) {
        super(R.layout.item_new_words_after_class_directory, data);
        this.activity = context;
        this.data = data;
    }

    @Override
    public void convert(BaseViewHolder helper, WriteTableEntity item) {
        RelativeLayout rl_item_title = helper.getView(R.id.rl_item_title);
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView recyclerView = helper.getView(R.id.rvBaseRecycler);

        if (StringUtils.isEmpty(item.getTitle())) {
            rl_item_title.setVisibility(View.GONE);
        } else {
            rl_item_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.getTitle());
        }


        // init runs before the data is set, so speaker is in place before any cell can be tapped;
        // each bind therefore creates a new speaker.
        contentAdapter = new WriteTableContentAdapter();
        contentAdapter.init(activity);
        contentAdapter.setNewData(item.getList());
        // Four cells per row; for example, 10 entries lay out as rows of 4, 4 and 2.
        layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contentAdapter);
    }

    public class WriteTableContentAdapter extends BaseQuickAdapter<WriteTableEntity.WriteTableContentEntity, BaseViewHolder> {
        public PinyinSpeaker speaker;
        public WriteTableContentAdapter() {
            super(R.layout.item_new_words_after_class_directory_content);
        }

        @Override
        public void convert(BaseViewHolder helper, WriteTableEntity.WriteTableContentEntity item) {
            TextView tv_item_content_pinyin = helper.getView(R.id.tv_item_content_pinyin);
            TextView tv_item_content_chinese_characters = helper.getView(R.id.tv_item_content_chinese_characters);
            // Pinyin stays hidden behind "?" until the entry's flag is set by a tap.
            tv_item_content_pinyin.setText(item.isShowPinYin() ? item.getPinyinTitle() : "?");
            tv_item_content_chinese_characters.setText(item.getHanzi());
            // The listener is replaced on every bind, so a recycled cell acts on the entry it
            // currently shows.
            tv_item_content_chinese_characters.setOnClickListener(v -> handleClick(item, helper, tv_item_content_chinese_characters, v));
        }

        /**
         * Must run before clicks are handled, or speaker stays null.
         */
        public void init(Activity activity) {
            PinyinSpeaker speaker = new PinyinSpeaker(activity);
            speaker.setCallback(new SpeakerCallback() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }

            });
            this.speaker = speaker;
        }

        // opens the detail page when enabled, otherwise plays the pinyin and reveals it on first tap
        private void handleClick(WriteTableEntity.WriteTableContentEntity item, BaseViewHolder helper, TextView tv_item_content_chinese_characters, View v) {
            // SPUtils.getBoolean without a default returns false when the key is missing, so
            // playing the sound is the default behavior.
            if (SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS")) {
                // The shared static list is refilled with this table's sections on each tap.
                SvgDetailActivity.writeTableList.clear();
                SvgDetailActivity.writeTableList.addAll(data);
                ActivityUtils.startActivity(SvgDetailActivity.newIntent(getContext(), 1L, 1, item.getId()));
            } else {
                playSound(item);
                // On the first tap, the rebind is only requested here, and RecyclerView performs
                // it on a later layout pass. By then the flag below is already true, so the
                // redrawn cell shows the pinyin. Later taps animate the character instead.
                if (!item.isShowPinYin()) {
                    notifyItemChanged(helper.getPosition());
                    item.setShowPinYin(true);
                } else {
                    ViewAnimator.animate(tv_item_content_chinese_characters);
                }

            }
        }


        public final void playSound(WriteTableEntity.WriteTableContentEntity item) {
            // The URL is built from index 0, the pinyin and its tone. It is posted as a sticky
            // event, so a subscriber that registers after the post still receives the latest URL.
            String url = ApiService.getSpellingAudioUrlWithIndex(0, item.getPinyin(), item.getTone());
            EventBus.getDefault().postSticky(new PinyinEvent(url));
        }


    }
}
