/*
 * Builds a tab bar from ids the subclass supplies: initView looks up the click views and the
 * selectable views, initData sizes the fragment cache from the click ids and opens tab 0, and
 * initEvent wires each click view to selectFragment. selectFragment marks the selected views,
 * tells the subclass, creates the fragment lazily, then in one transaction hides every other added
 * fragment and shows this one, adding it to the container only once.
 */
package com.selrivia.woaipinyin.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import zuo.biao.library.base.BaseActivity;

/**
 * A screen with bottom tabs: a tap on a tab marks it selected and shows its fragment in the
 * container, creating the fragment the first time and adding it only once.
 */
public abstract class BaseBottomTabActivity extends BaseActivity {
    /**
     * One slot per click id, filled lazily by getFragment; each fragment is created once and then
     * reused for every later selection.
     */
    public Fragment[] fragments;
    /**
     * -1 until the first selectFragment, then the last selected position.
     */
    public int currentPosition = -1;
    public View[] tabClickViews;
    /**
     * One row per id group; in each row the view at index i is selected exactly when tab i is, so
     * every row needs one view per tab.
     */
    public View[][] tabSelectViews;

    public abstract Fragment getFragment(int position);

    public abstract int getFragmentContainerResId();

    public abstract int[] getTabClickIds();

    public abstract int[][] getTabSelectIds();

    public abstract void selectTab(int position);

    @Override
    public void initView() {
        super.initView();
        int[] clickIds = getTabClickIds();
        tabClickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            tabClickViews[i] = findViewById(clickIds[i]);
        }
        int[][] selectIds = getTabSelectIds();
        tabSelectViews = new View[selectIds.length][];
        for (int i = 0; i < selectIds.length; i++) {
            tabSelectViews[i] = new View[selectIds[i].length];
            for (int j = 0; j < selectIds[i].length; j++) {
                tabSelectViews[i][j] = findViewById(selectIds[i][j]);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        fragments = new Fragment[getTabClickIds().length];
        // selectFragment reads tabSelectViews, so initView must have filled it before this runs.
        selectFragment(0);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        for (int i = 0; i < tabClickViews.length; i++) {
            // A fresh copy per iteration, because the lambda cannot capture the changing loop
            // variable i.
            int position = i;
            tabClickViews[i].setOnClickListener(v -> selectFragment(position));
        }
    }

    public void selectFragment(int position) {
        for (View[] views : tabSelectViews) {
            for (int i = 0; i < views.length; i++) {
                views[i].setSelected(i == position);
            }
        }
        selectTab(position);
        if (fragments[position] == null) {
            fragments[position] = getFragment(position);
        }
        Fragment fragment = fragments[position];
        // An add still pending from an earlier selection counts as added.
        fragmentManager.executePendingTransactions();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every other added fragment, not just the last one shown, keeps exactly one tab
        // visible even after fast switching.
        for (Fragment other : fragments) {
            if (other != null && other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        // Adding a fragment that is already added makes the fragment manager throw, so a tab
        // selected a second time is only shown.
        if (!fragment.isAdded()) {
            transaction.add(getFragmentContainerResId(), fragment);
        }
        transaction.show(fragment).commit();
        currentPosition = position;
    }
}
