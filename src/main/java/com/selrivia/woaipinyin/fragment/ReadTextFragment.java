/*
 * Shows one textbook page image, sized to the screen, for a page entity passed in through the
 * arguments. onCreateView restores the page, index and play status. loadImage then builds image
 * and audio URLs from the page's grade, term and file names and loads the image with Glide into a
 * custom target, which resizes the view before setting the drawable.
 */
package com.selrivia.woaipinyin.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.ReadTextDirectoryEntity;
import com.selrivia.woaipinyin.view.SwZoomDragImageView;

import appsupport.ApiService;

import zuo.biao.library.base.BaseFragment;

public class ReadTextFragment extends BaseFragment implements View.OnClickListener {

    public ReadTextDirectoryEntity.DirectoryEntity.PageEntity page;
    public SwZoomDragImageView imageView;

    public int index;
    public int playStatus;
    public String audioUrl;

    /**
     * The index is stored with putSerializable as a boxed Integer. getInt still reads it back,
     * because Bundle casts the stored value to Integer.
     */
    public static ReadTextFragment newInstance(ReadTextDirectoryEntity.DirectoryEntity.PageEntity page, int index, int playStatus) {
        Bundle args = new Bundle();
        ReadTextFragment fragment = new ReadTextFragment();
        args.putSerializable("PAGEENTITY", page);
        args.putSerializable("INDEX", index);
        args.putInt("PLAY_STATUS", playStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.item_read_text_bg);
        arguments = getArguments();
        if (arguments != null) {
            page = (ReadTextDirectoryEntity.DirectoryEntity.PageEntity) arguments.getSerializable("PAGEENTITY");
            index = arguments.getInt("INDEX");
            playStatus = arguments.getInt("PLAY_STATUS");
        }

        findViews();
        loadImage();
        initEvents();
        return view;
    }

    public void loadImage() {

        // The page must already be set from the arguments, or this dereference fails. The image
        // URL uses the image file name and the audio URL the mp3 file name, and the audio URL is
        // kept in a field.
        String imageUrl = ApiService.getTextbookUrl("image", page.getGrade(), page.getTerm(), page.getImageFileName(), "");
        audioUrl = ApiService.getTextbookUrl("mp3", page.getGrade(), page.getTerm(), "", page.getMp3FileName());

        LogUtils.i("imageUrl------" + imageUrl + "------audioUrl-------" + audioUrl);

        // A SimpleTarget receives the drawable, so the view's size can be set before the image is
        // shown instead of letting Glide fill the view directly.
        Glide.with(getActivity())
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The height is scaled as the app's screen width times 2245 divided by the screen width; for
                        // example 1080 and 2245 give 1080 * 2245 / 1080 = 2245. Multiplying first
                        // keeps the integer division from losing precision.
                        int screenH = ((ScreenUtils.getAppScreenWidth() * 2245) / (ScreenUtils.getScreenWidth()));


                        // The width always fills the full screen width.
                        int w = ScreenUtils.getScreenWidth();
                        // The cast requires the image view's parent to be a LinearLayout; any
                        // other parent throws ClassCastException here.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.height = screenH;
                        layoutParams.width = w;
                        imageView.setLayoutParams(layoutParams);
                        // The drawable is set only after the new layout params, so it is drawn at
                        // the new size.
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    public void initEvents() {

    }

    public void findViews() {
        imageView = findView(R.id.iv_whole_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
