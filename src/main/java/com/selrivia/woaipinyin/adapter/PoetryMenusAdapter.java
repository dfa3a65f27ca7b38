/*
 * Renders poetry sections as rows, each a title over a horizontally scrolling list of poem cards
 * built by a fresh inner adapter on every bind. A card shows its title split over two vertical
 * text lines, the author, and a background chosen by grade. Tapping a card shows a purchase dialog
 * when the stored user's status is INVALID. Otherwise it opens PoetryDetailActivity with the poem
 * id under INTENT_POETRY_ID. The first section row gets a 10 dp top margin, and within each list
 * the first card gets a 10 dp left margin.
 */
package com.selrivia.woaipinyin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.PoetryDetailActivity;
import com.selrivia.woaipinyin.activity.RechargeActivity;
import com.selrivia.woaipinyin.model.PoetryMenusEntity;
import com.selrivia.woaipinyin.model.User;

import java.util.List;

import app.storage.UserManager;
import app.dialog.MemberOutdateDialog;
import audio.PinyinSpeaker;
import audio.SpeakerCallback;

public class PoetryMenusAdapter extends BaseQuickAdapter<PoetryMenusEntity, BaseViewHolder> {

    /**
     * This field and contentAdapter are replaced on every convert, so they refer to the most
     * recently bound section only.
     */
    public LinearLayoutManager layoutManager;
    public PoetryContentAdapter contentAdapter;
    public Activity activity;
    public List<PoetryMenusEntity> menus;
    public String searchText = "";

    public PoetryMenusAdapter(@NonNull Activity activity, @Nullable List<PoetryMenusEntity> data) {
        super(R.layout.item_poetry_menus, data);
        this.activity = activity;
        this.menus = data;
    }


    @Override
    public void convert(BaseViewHolder helper, PoetryMenusEntity item) {
        RelativeLayout rl_item_title = helper.getView(R.id.rl_item_title);
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView rvBaseRecycler = helper.getView(R.id.rvBaseRecycler);
        tv_title.setText(item.getTitle());

        contentAdapter = new PoetryContentAdapter();
        contentAdapter.setupLoader(activity);
        contentAdapter.setNewData(item.getList());
        // A horizontal linear layout makes each section's cards scroll sideways in a single line.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvBaseRecycler.setLayoutManager(layoutManager);
        rvBaseRecycler.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoetryMenusEntity.PoetryMenusContentEntity poetryMenusContentEntity = (PoetryMenusEntity.PoetryMenusContentEntity) adapter.getData().get(position);
            }
        });
        // Only the first row gets a 10 dp top margin. Other rows are reset to none, so a recycled
        // first-row view drops its margin.
        if (helper.getAdapterPosition() == 0) {
            RelativeLayout relativeLayout = helper.getView(R.id.rl_item_title);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.topMargin = SizeUtils.dp2px(10.0F);
        } else {
            ((LinearLayout.LayoutParams) helper.getView(R.id.rl_item_title).getLayoutParams()).topMargin = 0;
        }
    }

    public class PoetryContentAdapter extends BaseQuickAdapter<PoetryMenusEntity.PoetryMenusContentEntity, BaseViewHolder> {
        public PoetryContentAdapter() {
            super(R.layout.item_poetry_menus_content);
        }

        @Override
        public void convert(BaseViewHolder helper, PoetryMenusEntity.PoetryMenusContentEntity item) {
            TextView tvContentTitle = helper.getView(R.id.tv_content_title);
            TextView tvContentTitle2 = helper.getView(R.id.tv_content_title2);

            String title = item.getTitle();
            // Parentheses become the vertical presentation forms ︵ and ︶ so they read correctly in
            // the vertical title. Each swap is one character for one, so the split lengths below
            // count the same characters.
            title = title.replace("(", "︵").replace(")", "︶");  // 将()替换成竖排的括号

            // Titles containing 古朗月行 always break after four characters, with a 6 dp gap above the
            // second line. For example, 古朗月行(节选) shows 古朗月行 above ︵节选︶.
            if (item.getTitle().contains("古朗月行")) {
                tvContentTitle.setText(title.substring(0, 4));

                tvContentTitle2.setVisibility(View.VISIBLE);
                tvContentTitle2.setText(title.substring(4, title.length()));
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tvContentTitle2.getLayoutParams();
                titleParams.topMargin = SizeUtils.dp2px(6.0F);
                tvContentTitle2.setLayoutParams(titleParams);

            } else {
                // Other titles break at seven characters. For example, a nine-character title
                // shows seven characters on the first line and two on the second. Titles of seven
                // characters or fewer use one line and hide the second.
                if (title.length() > 7) {
                    tvContentTitle.setText(title.substring(0, 7));

                    tvContentTitle2.setVisibility(View.VISIBLE);
                    tvContentTitle2.setText(title.substring(7, title.length()));
                } else {
                    tvContentTitle2.setVisibility(View.GONE);
                    tvContentTitle.setText(title);
                }
            }

            ((TextView) helper.getView(R.id.tv_content_writter)).setText(item.getWritter());

            ImageView iv_bg = helper.getView(R.id.iv_bg);
            // Grades 1 to 7 each pick a matching background. Any other grade leaves the image
            // unset here.
            if (item.getGrade() == 1) {
                iv_bg.setImageResource(R.drawable.home_poetry1);
            } else if (item.getGrade() == 2) {
                iv_bg.setImageResource(R.drawable.home_poetry2);
            } else if (item.getGrade() == 3) {
                iv_bg.setImageResource(R.drawable.home_poetry3);
            } else if (item.getGrade() == 4) {
                iv_bg.setImageResource(R.drawable.home_poetry4);
            } else if (item.getGrade() == 5) {
                iv_bg.setImageResource(R.drawable.home_poetry5);
            } else if (item.getGrade() == 6) {
                iv_bg.setImageResource(R.drawable.home_poetry6);
            } else if (item.getGrade() == 7) {
                iv_bg.setImageResource(R.drawable.home_poetry7);
            }

            helper.getView(R.id.rl_item_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership is checked at tap time, not at bind time. A missing user or a
                    // null status goes straight to the detail screen.
                    User userInfo = UserManager.getInstance().getUser();
                    if (userInfo != null && userInfo.getMemberStatus() != null && "INVALID".equalsIgnoreCase(userInfo.getMemberStatus())) {
                        showPurchaseDialog();
                    } else {
                        openPoetryDetail(item.getId());
                    }
                }
            });

            int position = helper.getAdapterPosition();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.getView(R.id.rl_item_all).getLayoutParams();
            // Only the first card in a section gets a 10 dp left margin. Every other position is
            // reset to 0, so a recycled first-card view drops it.
            if (position == 0) {
                lp.leftMargin = SizeUtils.dp2px(10.0F);
            } else {
                lp.leftMargin = 0;
            }

        }

        public void setupLoader(Activity activity) {
            new PinyinSpeaker(activity).setCallback(new SpeakerCallback() {

                @Override
                public int hashCode() {
                    return super.hashCode();
                }

            });
        }

        /**
         * Follows the same flow as the dialog in LiteracyCardMenusAdapter: confirm opens
         * RechargeActivity with "会员" and then dismisses, and cancel only dismisses.
         */
        public void showPurchaseDialog() {
            MemberOutdateDialog purchaseDialog = new MemberOutdateDialog(activity);
            purchaseDialog.setTitleText("此为付费内容");
            purchaseDialog.setContentText("是否前往购买?");
            purchaseDialog.setListener(new MemberOutdateDialog.OutdateCallback() {
                @Override
                public void onConfirm() {
                    ActivityUtils.startActivity(activity, RechargeActivity.newIntent(activity, "会员"));
                    if (purchaseDialog != null) {
                        purchaseDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (purchaseDialog != null) {
                        purchaseDialog.dismiss();
                    }
                }
            });
            purchaseDialog.show();
        }


        /**
         * The poem id travels as an int extra under INTENT_POETRY_ID on the intent built by
         * PoetryDetailActivity.createIntent.
         */
        public void openPoetryDetail(int id) {
            Intent intent = PoetryDetailActivity.createIntent(activity);
            intent.putExtra("INTENT_POETRY_ID", id);
            ActivityUtils.startActivity(intent);
        }
    }
}
