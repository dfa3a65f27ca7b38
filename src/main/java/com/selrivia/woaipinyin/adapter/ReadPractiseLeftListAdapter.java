/*
 * Shows a list of strings as a single-selection column in which one row is highlighted. A parallel
 * Boolean list, filled in the constructor with one flag per item, records the chosen row. convert
 * reads the flag at the row's adapter position to pick the marker visibility and colors.
 * selectItem clears every flag, sets one, and redraws the whole list.
 */
package com.selrivia.woaipinyin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;

import java.util.ArrayList;
import java.util.List;

public class ReadPractiseLeftListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;
    public List<String> data;
    /**
     * One flag per item, indexed by adapter position; it is sized to the item count when the
     * adapter is constructed.
     */
    public List<Boolean> choose;

    public ReadPractiseLeftListAdapter(Context context, int layoutResId, @Nullable List<String> dataSource) {
        super(layoutResId, dataSource);
        this.context = context;
        this.data = dataSource;
        choose = new ArrayList<>();
        // the first item starts out selected
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                choose.add(true);
            } else {
                choose.add(false);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sheng_mu, item);
        TextView tv_sheng_mu = helper.getView(R.id.tv_sheng_mu);
        ImageView iv_choose_left = helper.getView(R.id.iv_choose_left);

        // The selected row shows the marker and gets accent text on a white background. Other rows
        // use INVISIBLE rather than GONE, so the marker keeps its space and the text does not
        // shift, and they get grey text on a light background.
        if (choose.get(helper.getAdapterPosition())) {
            iv_choose_left.setVisibility(View.VISIBLE);
            tv_sheng_mu.setTextColor(Color.parseColor("#FFCC33"));
            tv_sheng_mu.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            iv_choose_left.setVisibility(View.INVISIBLE);
            tv_sheng_mu.setTextColor(Color.parseColor("#999999"));
            tv_sheng_mu.setBackgroundColor(Color.parseColor("#F3F4F5"));
        }
    }

    public void selectItem(int position) {
        for (int i = 0; i < choose.size(); i++) {
            choose.set(i, false);
        }
        // Clearing every flag first leaves exactly one true; for example, selectItem(2) on three
        // items gives [false, false, true]. The full refresh is needed because the previously
        // selected row must also be redrawn.
        choose.set(position, true);
        notifyDataSetChanged();
    }
}
