/*
 * Lists literacy table sections, each with an optional title and a nested four-column grid of
 * characters with pinyin. What a tap on a character does depends on the stored
 * LITERACY_TABLE_PINYIN_STATUS flag. When the flag is true, the tap copies every section into
 * SvgDetailActivity's static list and opens that screen for the tapped id. Otherwise it posts a
 * PinyinEvent carrying the syllable's audio URL on the default EventBus. It then reveals the
 * hidden pinyin on the first tap, or animates the character on later taps.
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
import com.selrivia.woaipinyin.model.LiteracyTableEntity;

import java.util.List;

import appsupport.ApiService;
import appsupport.ViewAnimator;
import audio.PinyinSpeaker;
import audio.SpeakerCallback;
import event.PinyinEvent;
import org.greenrobot.eventbus.EventBus;

public class LiteracyTableAdapter extends BaseQuickAdapter<LiteracyTableEntity, BaseViewHolder> {

    public GridLayoutManager layoutManager;
    public LiteracyContentAdapter contentAdapter;
    public Activity activity;
    /**
     * The list given to the constructor. It is copied in full into
     * SvgDetailActivity.literacyTableList when a character is tapped.
     */
    public List<LiteracyTableEntity> menus;

    public LiteracyTableAdapter(@NonNull Activity activity, @Nullable List<LiteracyTableEntity> data) {
        super(R.layout.item_new_words_after_class_directory, data);
        this.activity = activity;
        this.menus = data;
    }


    @Override
    public void convert(BaseViewHolder helper, LiteracyTableEntity item) {
        RelativeLayout rl_item_title = helper.getView(R.id.rl_item_title);
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView rvBaseRecycler = helper.getView(R.id.rvBaseRecycler);
        // An empty or null title hides the whole header row, so the grid sits directly under the
        // previous section.
        if (StringUtils.isEmpty(item.getTitle())) {
            rl_item_title.setVisibility(View.GONE);
        } else {
            rl_item_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.getTitle());
        }

        // A fresh inner adapter and four-column grid are built on every bind, so contentAdapter
        // and layoutManager hold only the last bound section.
        contentAdapter = new LiteracyContentAdapter();
        contentAdapter.setupLoader(activity);
        contentAdapter.setNewData(item.getList());
        layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvBaseRecycler.setLayoutManager(layoutManager);
        rvBaseRecycler.setAdapter(contentAdapter);
    }

    public class LiteracyContentAdapter extends BaseQuickAdapter<LiteracyTableEntity.LiteracyTableContentEntity, BaseViewHolder> {

        public PinyinSpeaker loader;

        public LiteracyContentAdapter() {
            super(R.layout.item_new_words_after_class_directory_content);
        }

        @Override
        public void convert(BaseViewHolder helper, LiteracyTableEntity.LiteracyTableContentEntity item) {
            TextView tv_content_title_pinyin = helper.getView(R.id.tv_item_content_pinyin);
            TextView tv_content_title = helper.getView(R.id.tv_item_content_chinese_characters);

            // Only multitone == 1 turns both texts blue; any other value uses gray_3. Both
            // branches set the colors, so recycled cells never keep the previous item's color.
            if (item.getMultitone() == 1) {
                tv_content_title_pinyin.setTextColor(getContext().getResources().getColor(R.color.blue));
                tv_content_title.setTextColor(getContext().getResources().getColor(R.color.blue));
            } else {
                tv_content_title_pinyin.setTextColor(getContext().getResources().getColor(R.color.gray_3));
                tv_content_title.setTextColor(getContext().getResources().getColor(R.color.gray_3));
            }

            //设置汉字用于显示
            tv_content_title.setText(item.getHanzi());

            //判断是否展示拼音
            if (item.isShowPinYin()) {
                tv_content_title_pinyin.setText(item.getPinyinTitle());
            } else {
                // A "?" stands in until the pinyin is revealed by a tap.
                tv_content_title_pinyin.setText("?"); //隐藏拼音
            }

            //监听点击事件
            tv_content_title.setOnClickListener(v -> {
                // SPUtils returns false for an absent key, so with no saved flag a tap plays audio
                // instead of opening the detail screen.
                if (SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS")) {
                    // The shared static list is refilled with this table's sections on each tap.
                    SvgDetailActivity.literacyTableList.clear();
                    SvgDetailActivity.literacyTableList.addAll(menus);
                    // The detail screen gets 1L, 0 and the tapped item's id.
                    // SvgDetailActivity.literacyTableList has to be filled first, as the lines
                    // above do.
                    ActivityUtils.startActivity(SvgDetailActivity.newIntent(getContext(), 1L, 0, item.getId()));
                } else {
                    //发送拼音播放的请求
                    postPinyinEvent(item);
                    // 是否显示拼音
                    if (!item.isShowPinYin()) {
                        // The rebind this requests runs in a later layout pass. By then the flag
                        // set below is true, so the rebound cell shows the pinyin instead of "?".
                        notifyItemChanged(helper.getPosition());
                        // 更改状态
                        item.setShowPinYin(true);
                    } else {
                        // Once the pinyin is visible, further taps just replay the audio and
                        // animate the character.
                        ViewAnimator.animate(tv_content_title);
                    }
                }
            });
        }

        public void setupLoader(Activity activity) {
            PinyinSpeaker loader = new PinyinSpeaker(activity);
            loader.setCallback(new SpeakerCallback() {

                @Override
                public int hashCode() {
                    return super.hashCode();
                }

            });
            this.loader = loader;
        }

        //播放拼音
        public final void postPinyinEvent(LiteracyTableEntity.LiteracyTableContentEntity item) {
            // The URL is built from index 0, the item's pinyin and its tone. Playback is left to
            // whatever subscribes to PinyinEvent on the default bus.
            EventBus.getDefault().post(new PinyinEvent(ApiService.getSpellingAudioUrlWithIndex(0, item.getPinyin(), item.getTone())));
        }

    }


}
