/*
 * Shows image resource ids as square grid cells, sized so that five fit across the screen, and
 * treats the value -1 as a blank cell. A listener registered through setOnFinalsClickListener gets
 * the tapped view and the resource id read from items at the holder's position.
 */
package com.selrivia.woaipinyin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrivia.woaipinyin.R;

import java.util.ArrayList;

public class FinalsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public Context context;

    public int selectedPosition = 0;   //选中的位置

    public OnFinalsClickListener clickListener;
    /**
     * Holds the list given to the constructor. The click handler reads tapped values from it, so
     * it has to stay in step with the adapter's data.
     */
    public ArrayList<Integer> items;

    public FinalsAdapter(Context context, int layoutResId, @Nullable ArrayList<Integer> data) {
        super(layoutResId, data);
        this.context = context;
        this.items = data;
    }

    @Override
    public void convert(BaseViewHolder holder, Integer res) {
        ImageView imageView = holder.getView(R.id.iv_item_finals);
        //设置只显示5个item,根据屏幕动态调整宽度
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Side = (screen width - 25 dp) / 5, using integer division. For example, with a 1080 px
        // screen at density 3: (1080 - 75) / 5 = 201 px. Width and height use the same value, so
        // cells are square.
        lp.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(25.0F)) / 5;
        lp.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(25.0F)) / 5;
        // Assigning the params back makes the view lay out again with the new size.
        imageView.setLayoutParams(lp);

        // -1 marks a blank cell. INVISIBLE keeps the cell's space, so the cells after it stay in
        // their columns.
        if (res != -1) {
            imageView.setVisibility(View.VISIBLE);
            //加载资源图片到imageView
            Glide.with(context)
                    .load(res)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.INVISIBLE); // 设置为隐藏
        }
        //imageView的 onClick 实现点击传值
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering a listener is optional; without one, taps do nothing.
                if (clickListener != null) {
                    // Passes the item value at the holder's current position, not a list index.
                    clickListener.onFinalsClick(imageView, items.get(holder.getPosition()));
                }
            }
        });
    }

    public interface OnFinalsClickListener {
        // 传递imageView
        void onFinalsClick(View view, int imageResId);
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    public void setOnFinalsClickListener(OnFinalsClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
