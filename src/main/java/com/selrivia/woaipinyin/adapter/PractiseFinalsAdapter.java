/*
 * Binds pinyin practice entries to text cells. A null entry leaves an invisible placeholder, and
 * any other entry shows its pinyin. The background border and text color show whether hasValue
 * equals 1: dark text on the has-audio border, gray text on the no-audio border.
 */
package com.selrivia.woaipinyin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.PinyinPractiseEntity;

import java.util.List;

public class PractiseFinalsAdapter extends BaseQuickAdapter<PinyinPractiseEntity, BaseViewHolder> {

    public Context context;

    public int selectedPosition = 0;   //选中的位置

    public List<PinyinPractiseEntity> items;

    public PractiseFinalsAdapter(Context context, int layoutResId, @Nullable List<PinyinPractiseEntity> data) {
        super(layoutResId, data);
        this.context = context;
        this.items = data;
    }


    @Override
    public void convert(BaseViewHolder helper, PinyinPractiseEntity item) {
        TextView iv_item_finals = helper.getView(R.id.iv_item_finals);
        // INVISIBLE keeps the cell's space in the grid. The style step below still runs for a null
        // item and applies the no-audio look.
        if (item != null) {
            iv_item_finals.setVisibility(View.VISIBLE);
            iv_item_finals.setText(item.getPinyin());
        } else {
            iv_item_finals.setVisibility(View.INVISIBLE); // 设置为隐藏
        }

        //1表示有音频
        if (item != null && item.getHasValue() == 1) {
            iv_item_finals.setBackgroundResource(R.drawable.bg_border_stroke_has_audio);
            iv_item_finals.setTextColor(Color.parseColor("#292A2A"));
        } else {
            iv_item_finals.setBackgroundResource(R.drawable.bg_border_stroke_no_audio);
            iv_item_finals.setTextColor(Color.parseColor("#999999"));
        }

    }



}
