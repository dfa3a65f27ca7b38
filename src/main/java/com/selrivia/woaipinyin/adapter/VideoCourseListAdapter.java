/*
 * Lists video lessons with one selected row and a per-row play icon that depends on membership. A
 * Boolean flag per item, built at construction, marks the chosen row, and selectItem moves that
 * mark and redraws every row. convert reads the current user from UserManager on every bind, so a
 * change in membership shows up on the next redraw.
 */
package com.selrivia.woaipinyin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.User;
import com.selrivia.woaipinyin.model.VideoCourseItemBean;

import java.util.ArrayList;
import java.util.List;

import app.storage.UserManager;

public class VideoCourseListAdapter extends BaseQuickAdapter<VideoCourseItemBean, BaseViewHolder> {
    public Context context;
    public List<VideoCourseItemBean> data;
    public List<Boolean> choose;

    public VideoCourseListAdapter(Context context, int layoutResId, @Nullable List<VideoCourseItemBean> dataSource) {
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
    public void convert(BaseViewHolder helper, VideoCourseItemBean item) {
        helper.setText(R.id.tv_no, item.getNo());
        helper.setText(R.id.tv_title, item.getName());

        TextView tv_title = helper.getView(R.id.tv_title);
        ImageView iv_play_status = helper.getView(R.id.iv_play_status);
        TextView tv_no = helper.getView(R.id.tv_no);
        User user = UserManager.getInstance().getUser();
        // A null user or null status counts as a non-member; otherwise the status must equal
        // VALID, ignoring case.
        boolean isMember = user != null && user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus());

        // The selected row always shows the listening icon and the highlighted number background,
        // regardless of membership.
        if (choose.get(helper.getAdapterPosition())) {
            iv_play_status.setImageResource(R.drawable.vedio_listening);
            tv_title.setTextColor(Color.parseColor("#FFCC33"));
            tv_no.setBackgroundResource(R.drawable.video_number);
        } else {
            if (isMember) {
                // Setting image resource 0 clears the icon, so members see no play or lock icon on
                // unselected rows.
                iv_play_status.setImageResource(0);
            } else {
                // non-members may only play the first two items
                if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1) {
                    iv_play_status.setImageResource(R.drawable.video_listen);
                } else {
                    iv_play_status.setImageResource(R.drawable.video_lock);
                }
            }
            tv_title.setTextColor(Color.parseColor("#999999"));
            tv_no.setBackgroundResource(R.drawable.video_number2);
        }
    }

    public void selectItem(int position) {
        for (int i = 0; i < choose.size(); i++) {
            choose.set(i, false);
        }
        // Clearing every flag first leaves exactly one selected row; the full refresh also redraws
        // the row that lost its selection.
        choose.set(position, true);
        notifyDataSetChanged();
    }
}
