/*
 * Inflates the video course intro layout, with its view, data and event hooks left empty.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrivia.woaipinyin.R;

import zuo.biao.library.base.BaseFragment;

public class VideoCourseIntroFragment extends BaseFragment {

    /**
     * No arguments are attached, so getArguments returns null for this fragment.
     */
    public static VideoCourseIntroFragment newInstance() {
        VideoCourseIntroFragment fragment = new VideoCourseIntroFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.video_course_intro_fragment);
        findViews();
        initData();
        initEvents();
        return view;
    }

    public void initData() {

    }

    public void initEvents() {

    }

    public void findViews() {

    }

    /**
     * Only delegates to the base class, with nothing of its own to release.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
