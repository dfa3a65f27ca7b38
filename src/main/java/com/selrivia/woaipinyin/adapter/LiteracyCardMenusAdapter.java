/*
 * Renders literacy card sections, each with a title, a header icon chosen by row position, and a
 * nested four-column grid of card entries. Every bind builds a fresh inner adapter for that
 * section's list. Tapping an entry opens LiteracyCardDetailActivity with the parent section's
 * folder, found through the entry's parentId, and the entry's own folder. Entries titled 数量 or 颜色
 * open for every user. Other entries show a purchase dialog instead when the stored user's member
 * status is INVALID. The inner adapter marks those two titles with a free badge for such users.
 */
package com.selrivia.woaipinyin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.LiteracyCardDetailActivity;
import com.selrivia.woaipinyin.activity.RechargeActivity;
import com.selrivia.woaipinyin.model.LiteracyCardMenusEntity;
import com.selrivia.woaipinyin.model.User;

import java.util.List;

import app.storage.UserManager;
import app.dialog.MemberOutdateDialog;
import audio.PinyinSpeaker;
import audio.SpeakerCallback;

public class LiteracyCardMenusAdapter extends BaseQuickAdapter<LiteracyCardMenusEntity, BaseViewHolder> {

    /**
     * This field and contentAdapter are reassigned on every convert, so they refer to the most
     * recently bound section only.
     */
    public GridLayoutManager layoutManager;
    public LiteracyCardContentAdapter contentAdapter;
    public Activity activity;
    /**
     * The click handler indexes this list with parentId - 1. Section order must therefore match
     * parentId values that start at 1.
     */
    public List<LiteracyCardMenusEntity> menus;
    public String searchText = "";

    public LiteracyCardMenusAdapter(@NonNull Activity activity, @Nullable List<LiteracyCardMenusEntity> data) {
        super(R.layout.item_literacy_card_menus, data);
        this.activity = activity;
        this.menus = data;
    }


    @Override
    public void convert(BaseViewHolder helper, LiteracyCardMenusEntity item) {
        RelativeLayout rl_item_title = helper.getView(R.id.rl_item_title);
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView rvBaseRecycler = helper.getView(R.id.rvBaseRecycler);
        ImageView iv_title = helper.getView(R.id.iv_title);

        // Only positions 0 to 4 get an icon here. Rows at position 5 or later have no image set by
        // this method.
        if (helper.getAdapterPosition() == 0) {
            iv_title.setImageResource(R.drawable.ic_shizi_changshi);
        } else if (helper.getAdapterPosition() == 1) {
            iv_title.setImageResource(R.drawable.ic_shizi_huanj);
        } else if (helper.getAdapterPosition() == 2) {
            iv_title.setImageResource(R.drawable.ic_shizi_edu);
        } else if (helper.getAdapterPosition() == 3) {
            iv_title.setImageResource(R.drawable.ic_shizi_shehui);
        } else if (helper.getAdapterPosition() == 4) {
            iv_title.setImageResource(R.drawable.ic_shizi_shenghuo);
        }

        tv_title.setText(item.getTitle());

        // Each section gets its own adapter and a vertical four-column grid. For example, 10
        // entries fill three rows of 4, 4 and 2.
        contentAdapter = new LiteracyCardContentAdapter();
        contentAdapter.setupLoader(activity);
        contentAdapter.setNewData(item.getList());
        layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvBaseRecycler.setLayoutManager(layoutManager);
        rvBaseRecycler.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry comes from the inner adapter's own data, so position indexes that
                // section's list and not the outer menus.
                LiteracyCardMenusEntity.LiteracyCardMenusContentEntity literacyCardMenusContentEntity = (LiteracyCardMenusEntity.LiteracyCardMenusContentEntity) adapter.getData().get(position);
                String menusFolder;
                Context mContext;
                // Both branches find the section folder the same way; the only difference is the
                // member check. For example, parentId 1 reads menus.get(0).
                if ("数量".equals(literacyCardMenusContentEntity.getTitle())
                        || "颜色".equals(literacyCardMenusContentEntity.getTitle())) {
                    //不存在权限控制的
                    menusFolder = menus.get(literacyCardMenusContentEntity.getParentId() - 1).getFolder();
                    mContext = getContext();
                } else {
                    User userInfo = UserManager.getInstance().getUser();
                    // Only a status equal to INVALID, ignoring case, blocks the tap. A missing
                    // user or a null status lets it through.
                    if (userInfo != null && userInfo.getMemberStatus() != null && "INVALID".equalsIgnoreCase(userInfo.getMemberStatus())) {
                        showPurchaseDialog();
                        return;
                    }
                    menusFolder = menus.get(literacyCardMenusContentEntity.getParentId() - 1).getFolder();
                    mContext = getContext();
                }
                // 跳转到识字卡片详情
                ActivityUtils.startActivity(LiteracyCardDetailActivity.newIntent(mContext, 1L, literacyCardMenusContentEntity.getId(), menusFolder, literacyCardMenusContentEntity.getFolder()));
            }
        });
    }

    /**
     * Confirm starts RechargeActivity with "会员" and then dismisses. Cancel only dismisses. Both
     * choices close the dialog.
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

    public class LiteracyCardContentAdapter extends BaseQuickAdapter<LiteracyCardMenusEntity.LiteracyCardMenusContentEntity, BaseViewHolder> {
        public LiteracyCardContentAdapter() {
            super(R.layout.item_literacy_card_menus_content);
        }

        @Override
        public void convert(BaseViewHolder helper, LiteracyCardMenusEntity.LiteracyCardMenusContentEntity item) {
            TextView tv_content_title = helper.getView(R.id.tv_content_title);
            ImageView iv_free = helper.getView(R.id.iv_free);
            // The user is read on each bind, so the badge reflects the member status at bind time;
            // a status change appears only after the rows are bound again.
            User userInfo = UserManager.getInstance().getUser();
            // INVALID shows the badge only on the two free titles, and VALID hides it. With no
            // user, or any other status, neither branch runs and the badge's visibility is not set
            // here.
            if (userInfo != null && userInfo.getMemberStatus() != null && "INVALID".equalsIgnoreCase(userInfo.getMemberStatus())) {
                // 正常能加载的有 - 数量，颜色
                if ("数量".equals(item.getTitle())
                        || "颜色".equals(item.getTitle())) {
                    iv_free.setVisibility(View.VISIBLE);
                } else {
                    iv_free.setVisibility(View.GONE);
                }
            } else if (userInfo != null && userInfo.getMemberStatus() != null && "VALID".equalsIgnoreCase(userInfo.getMemberStatus())) {
                // 会员不显示免费标识
                iv_free.setVisibility(View.GONE);
            }
            tv_content_title.setText(item.getTitle());
            View view_line_bottom = helper.getView(R.id.view_line_bottom);
            // Positions 0 to 7, the first two rows of four, keep the bottom line. For example,
            // with 12 entries, positions 8 to 11 hide it. Both branches set visibility, so
            // recycled views are reset.
            if (helper.getAdapterPosition() >= 8) {
                view_line_bottom.setVisibility(View.GONE);
            } else {
                view_line_bottom.setVisibility(View.VISIBLE);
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
    }


}
