/*
 * Shows one of three rule images chosen by the "TYPE" argument and loads it with Glide. When the
 * activity is created while the fragment is visible to the user, it posts a sticky RefreshEvent
 * once. The firstShow flag ensures that the two paths which both reach postShownEvent produce only
 * one post.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.selrivia.woaipinyin.R;

import com.bumptech.glide.Glide;

import event.RefreshEvent;

import zuo.biao.library.base.BaseFragment;

public class TheToneRulesFragment extends BaseFragment {

    public int ruleType = 0;
    public ImageView imageView;
    public boolean visibleToUser = false;
    /**
     * An instance field, so if the same instance rebuilds its view the event is still posted at
     * most once.
     */
    public boolean firstShow = true;

    public static TheToneRulesFragment newInstance(int ruleType) {
        TheToneRulesFragment fragment = new TheToneRulesFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", ruleType);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadImage() {
        // -1 means no image; a ruleType other than 0, 1 or 2 loads nothing.
        int resourceId = -1;
        if (ruleType == 0) {//变调规则
            resourceId = R.drawable.considering_the_rules;
        } else if (ruleType == 1) {//声调公式
            resourceId = R.drawable.tone_of_voice_formula;
        } else if (ruleType == 2) {//拼读规则
            resourceId = R.drawable.spelling_rules;
        }
        if (imageView != null && resourceId != -1){
            Glide.with(context)
                    .load(resourceId)
                    .into(imageView);
        }
    }

    public void initEvents() {

    }

    public void findViews() {
        imageView = findView(R.id.the_tone_rules_fragment_iv);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.the_tone_rules_fragment);
        arguments = getArguments();
        if (arguments != null) {
            ruleType = arguments.getInt("TYPE");
        }
        findViews();
        loadImage();
        initEvents();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Trace: the fragment is visible and firstShow is true, so onFirstShow calls
        // postShownEvent, which posts and clears firstShow. The call below then finds firstShow
        // false and posts nothing, leaving one event.
        if (this.getUserVisibleHint()) {
            visibleToUser = true;
            if (firstShow) {
                onFirstShow();
            }
            postShownEvent();
        }
    }

    public final void postShownEvent() {
        if (visibleToUser && firstShow) {
            // Posted sticky, so subscribers that register later still receive it.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshEvent());
            firstShow = false;
        }
    }

    public void onFirstShow() {
        postShownEvent();
    }
}
