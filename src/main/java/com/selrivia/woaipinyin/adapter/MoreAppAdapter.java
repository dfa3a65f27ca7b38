/*
 * Binds each promoted app row: Glide loads the item's icon, and the title and subtitle are set. A
 * red dot stays visible until a boolean stored in SPUtils under the app's package name is true.
 */
package com.selrivia.woaipinyin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.MoreItem;


import java.util.List;

public class MoreAppAdapter extends BaseQuickAdapter<MoreItem, BaseViewHolder> {

    public MoreAppAdapter(@Nullable List<MoreItem> data) {
        super(R.layout.more_app_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MoreItem item) {
        ImageView iv_eng = helper.getView(R.id.iv_eng);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_title_sub = helper.getView(R.id.tv_title_sub);
        TextView tv_red_point = helper.getView(R.id.tv_red_point);
        Glide.with(iv_eng.getContext())
                .load(item.getIcon())
                .into(iv_eng);
        tv_title.setText(item.getTitle());
        tv_title_sub.setText(item.getSubTitle());
        // An absent key reads as false, so a package never marked keeps its dot. Rows that share a
        // package name share the same flag. INVISIBLE keeps the dot's space, so the row layout
        // does not shift.
        boolean clicked = SPUtils.getInstance().getBoolean(item.getAndroidPackage());
        // 该包名已有标记时不再显示红点提示
        tv_red_point.setVisibility(clicked ? View.INVISIBLE : View.VISIBLE);
    }
}
