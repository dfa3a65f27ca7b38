/*
 * Shows three tabbed pages, each a PinYinAndLetterFragment built for its index, with custom
 * headers that mark the selected tab. onCreate reads the range extra, binds the tab layout and the
 * pager, builds the pager and its header views, and then attaches the listeners that restyle
 * headers when the selection changes. The screen opens on the second tab instead of the first.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.fragment.PinYinAndLetterFragment;

import listener.OnExitListener;

import zuo.biao.library.base.BaseActivity;

public class PinYinAndLetterActivity extends BaseActivity implements OnExitListener {


    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String[] tabTitles = {"声母", "韵母", "整读音节"};

    /**
     * Read from the "INTENT_RANGE" extra in onCreate; it stays 0 when the extra is absent.
     */
    public int range = 0;

    /**
     * Builds the launch intent, putting the range under the key that onCreate reads.
     */
    public static Intent createIntent(Context context, int range) {
        return new Intent(context, PinYinAndLetterActivity.class).putExtra("INTENT_RANGE", range);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pinyin_letter_activity, this);

        intent = getIntent();
        range = intent.getIntExtra("INTENT_RANGE", range);
        // The views must be bound before the pager and the listeners use them.
        bindViews();
        setupViewPager();
        setupTabListeners();
    }

    @Override
    public void onExit(boolean stay) {
        // When stay is true the activity is left open; any other call finishes it.
        if (stay) return;
        finish();
    }

    public void setupViewPager() {
        PinYinTabPagerAdapter pagerAdapter = new PinYinTabPagerAdapter(getSupportFragmentManager(), tabTitles, context);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive once they are created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Set after setupWithViewPager, because that call rebuilds the tabs from the page
                // titles.
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }
        // Opens at index 1. That header is styled here by hand because the selection listener is
        // only attached later, in setupTabListeners.
        viewPager.setCurrentItem(1);
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        View tabView = tab.getCustomView();
        TextView titleTv = tabView.findViewById(R.id.tv_header);
        titleTv.setTextColor(this.getResources().getColor(R.color.topbar_bg_black));
        ImageView iconIv = tabView.findViewById(R.id.iv_header);
        iconIv.setVisibility(View.VISIBLE);

    }

    public void setupTabListeners() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView titleTv = view.findViewById(R.id.tv_header);
                titleTv.setTextColor(PinYinAndLetterActivity.this.getResources().getColor(R.color.topbar_bg_black));
                ImageView iconIv = view.findViewById(R.id.iv_header);
                iconIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView titleTv = view.findViewById(R.id.tv_header);
                titleTv.setTextColor(PinYinAndLetterActivity.this.getResources().getColor(R.color.indicator_enter));
                ImageView iconIv = view.findViewById(R.id.iv_header);
                iconIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

    }


    public class PinYinTabPagerAdapter extends FragmentPagerAdapter {
        public String[] titles;
        public Context context;

        public PinYinTabPagerAdapter(FragmentManager fm, String[] titles, Context context) {
            super(fm);
            this.titles = titles;
            this.context = context;
        }

        /**
         * 此方法用来显示Tab上的名字
         */
        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public View createTabView(int position) {
            // Every header starts in the unselected style; no parent is passed, so no root layout
            // params apply.
            View v = LayoutInflater.from(context).inflate(R.layout.item_pinyin_tab_header, null);
            TextView tv = v.findViewById(R.id.tv_header);
            tv.setText(titles[position]);
            tv.setTextColor(PinYinAndLetterActivity.this.getResources().getColor(R.color.indicator_enter));
            ImageView iv = v.findViewById(R.id.iv_header);
            iv.setVisibility(View.INVISIBLE);
            return v;
        }

        @Override
        public Fragment getItem(int position) {
            // Each index from 0 to 2 gets a new fragment built for that index.
            // FragmentPagerAdapter asks again only when it has no fragment stored for a position.
            return PinYinAndLetterFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Follows the titles array, so there are three pages.
            return titles.length;
        }
    }
}
