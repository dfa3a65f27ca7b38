/*
 * Renders a table of contents as nested lists: each outer row is a menu with an optional heading
 * and its own vertical list of sections. The outer convert builds a fresh inner adapter and layout
 * manager on every bind and attaches them to that row's RecyclerView. As a result, the
 * contentAdapter and linearLayoutManager fields only hold whatever row was bound last. Tapping a
 * section row schedules a call to the owning activity's openSection with that section.
 */
package com.selrivia.woaipinyin.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.ReadTextDirectoryActivity;
import com.selrivia.woaipinyin.model.ReadTextDirectoryEntity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReadTextDirectoryAdapter extends BaseQuickAdapter<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity, BaseViewHolder> {

    public ReadTextDirectoryActivity activity;
    public List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> data;
    public ReadTextDirectoryContentAdapter contentAdapter;
    public LinearLayoutManager linearLayoutManager;


    public ReadTextDirectoryAdapter(ReadTextDirectoryActivity context, @Nullable List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> data) {
        super(R.layout.item_read_text_directory, data);
        this.activity = context;
        this.data = data;
    }

    @Override
    public void convert(BaseViewHolder helper, ReadTextDirectoryEntity.DirectoryEntity.MenuEntity item) {
        RelativeLayout rl_item_title = helper.getView(R.id.rl_item_title);
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView recyclerView = helper.getView(R.id.rvBaseRecycler);

        // A menu with an empty title collapses its heading row to GONE, so its sections sit
        // directly under the previous menu's list.
        if (StringUtils.isEmpty(item.getTitle())) {
            rl_item_title.setVisibility(View.GONE);
        } else {
            rl_item_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.getTitle());
        }


        // Creating a new inner adapter on each bind means a recycled row never keeps the sections
        // of the menu it showed before.
        contentAdapter = new ReadTextDirectoryContentAdapter();
        contentAdapter.setNewData(item.getList());
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(contentAdapter);
    }

    /**
     * A non-static inner class, so its click handler can reach the outer adapter's activity field.
     */
    public class ReadTextDirectoryContentAdapter extends BaseQuickAdapter<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity, BaseViewHolder> {

        public ReadTextDirectoryContentAdapter() {
            super(R.layout.item_read_text_directory_content);
        }

        @Override
        public void convert(BaseViewHolder helper, ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity item) {
            helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // opens the section after a one-second delay
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.openSection(item);
                        }
                    }, 1000);
                }
            });

            TextView tv_content = helper.getView(R.id.tv_content);
            // The label is the section number plus a space, then the title; for example, number
            // "1" and title "Intro" give "1 Intro", and an empty number gives just "Intro".
            StringBuilder val = new StringBuilder();
            if (!StringUtils.isEmpty(item.getNo())) {
                val.append(item.getNo() + " ");
            }
            val.append(item.getTitle());
            tv_content.setText(val.toString());
        }
    }

}
