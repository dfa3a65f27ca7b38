/*
 * Shows a four-column grid of pinyin cards for one set chosen by the "TYPE" argument, and plays
 * their audio through an embedded video player. onCreateView reads the type and finds the views.
 * setupRecyclerView then turns a pair of parallel image and audio id arrays into iconIds and
 * rawIdMap and attaches the adapter, and the click callback is wired only after that adapter
 * exists. A tap looks the drawable id up in rawIdMap: set 2 plays the matching raw audio in place,
 * and the other sets open LetterActivity with that audio id. The player is paused in onPause and
 * released in onDestroyView.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.activity.LetterActivity;
import com.selrivia.woaipinyin.adapter.FinalsAdapter;
import com.selrivia.woaipinyin.view.GridSpaceItemDecoration;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.ArrayList;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import appsupport.ViewAnimator;

import zuo.biao.library.base.BaseFragment;

public class PinYinAndLetterFragment extends BaseFragment {

    public StandardGSYVideoPlayer videoPlayer;
    public RecyclerView recyclerView;
    /**
     * One entry per grid cell in display order, including the -1 placeholders, handed to the
     * adapter as its item list.
     */
    public ArrayList<Integer> iconIds;
    /**
     * Maps each real cell's drawable id to the raw audio id found at the same array index; -1
     * cells are never stored as keys.
     */
    public SparseArray<Integer> rawIdMap;
    public FinalsAdapter adapter;
    public int type = 0; //默认是声母

    /**
     * The type travels under "TYPE" and is read back in onCreateView; a fragment created without
     * arguments keeps type 0.
     */
    public static PinYinAndLetterFragment newInstance(int type) {
        PinYinAndLetterFragment pinYinAndLetterFragment = new PinYinAndLetterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        pinYinAndLetterFragment.setArguments(bundle);
        return pinYinAndLetterFragment;
    }

    /**
     * imageResId is the key into rawIdMap built by setupRecyclerView. Set 2 animates the cell and
     * plays the sound here, while sets 0 and 1 navigate away instead.
     */
    private void onItemClick(View view, int imageResId) {
        if (type == 2){//整体认读的点击音效
            ViewAnimator.animate(view);
            // The adapter hands over the tapped cell's drawable id, the map's key; a blank cell is
            // invisible and takes no tap.
            if (rawIdMap.get(imageResId) != -1) {
                // The URI names the raw resource by package name and numeric R.raw id, and
                // playRawResource passes it straight to the player.
                String uri = "rawresource://" + getActivity().getPackageName() + "/" + String.valueOf(rawIdMap.get(imageResId));
                playRawResource(uri);
            }
        }else {
            if (rawIdMap.get(imageResId) != -1) {
                // LetterActivity receives the set type and the raw audio id, not the drawable id.
                toActivity(LetterActivity.createIntent(getContext(), type, rawIdMap.get(imageResId)));
            }
        }
    }

    /**
     * Runs from onCreateView after findViews, so videoPlayer is already set. The options are
     * applied with build(videoPlayer) before startPlayLogic.
     */
    public final void setupVideoPlayer() {
        videoPlayer.setUp("", true, "");
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder().
                setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false) //是否全屏旋转
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false) //全屏是否有动画效果
                .setNeedLockFull(true)
                .setCacheWithPlay(true) //播放时是否缓存视频
                .setStartAfterPrepared(true);
        builder.build(videoPlayer);

        videoPlayer.startPlayLogic();
    }

    public  void setupRecyclerView() {
        // Each image array pairs index by index with its raw array, and -1 sits at the same
        // positions in both. Every -1 still takes a slot in iconIds, so with four columns the
        // initials read b p m f / d t n l / g k h -1 / j q x -1, and each group starts on a new
        // row.
        int[] initialsImageResourceIds = {
                R.drawable.initials_b, R.drawable.initials_p, R.drawable.initials_m, R.drawable.initials_f,
                R.drawable.initials_d, R.drawable.initials_t, R.drawable.initials_n, R.drawable.initials_l,
                R.drawable.initials_g, R.drawable.initials_k, R.drawable.initials_h, -1,
                R.drawable.initials_j, R.drawable.initials_q, R.drawable.initials_x, -1,
                R.drawable.initials_zh, R.drawable.initials_ch, R.drawable.initials_sh, R.drawable.initials_r,
                R.drawable.initials_z, R.drawable.initials_c, R.drawable.initials_s,  -1,
                R.drawable.initials_y, R.drawable.initials_w
        };

        int[] initialsRawResourceIds = {
                R.raw.b, R.raw.p, R.raw.m, R.raw.f,
                R.raw.d, R.raw.t, R.raw.n, R.raw.l,
                R.raw.g, R.raw.k, R.raw.h, -1,
                R.raw.j, R.raw.q, R.raw.x, -1,
                R.raw.zh, R.raw.ch, R.raw.sh, R.raw.r,
                R.raw.z, R.raw.c, R.raw.s, -1,
                R.raw.y, R.raw.w
        };


        int[] finalsImageResourceIds = {
                R.drawable.finals_a, R.drawable.finals_o, R.drawable.finals_e, -1,
                R.drawable.finals_i, R.drawable.finals_u, R.drawable.finals_v, -1,
                R.drawable.finals_ai, R.drawable.finals_ei, R.drawable.finals_ui, -1,
                R.drawable.finals_ao, R.drawable.finals_ou, R.drawable.finals_iu, -1,
                R.drawable.finals_ie, R.drawable.finals_ve, R.drawable.finals_er, -1,
                R.drawable.finals_an, R.drawable.finals_en, R.drawable.finals_in,  -1,
                R.drawable.finals_un, R.drawable.finals_vn, -1, -1,
                R.drawable.finals_ang, R.drawable.finals_eng, R.drawable.finals_ing, R.drawable.finals_ong
        };
        int[] finalsRawResourceIds = {
                R.raw.a, R.raw.o, R.raw.e, -1,
                R.raw.i, R.raw.u, R.raw.v, -1,
                R.raw.ai, R.raw.ei, R.raw.ui, -1,
                R.raw.ao, R.raw.ou, R.raw.iu, -1,
                R.raw.ie, R.raw.ve, R.raw.er, -1,
                R.raw.an, R.raw.en, R.raw.in,  -1,
                R.raw.un, R.raw.vn, -1, -1,
                R.raw.ang, R.raw.eng, R.raw.ing, R.raw.ong,
        };

        int[] wholeRecognitionImageResourceIds = {
                R.drawable.whole_recognition_zhi, R.drawable.whole_recognition_chi, R.drawable.whole_recognition_shi,
                R.drawable.whole_recognition_ri, R.drawable.whole_recognition_zi, R.drawable.whole_recognition_ci,
                R.drawable.whole_recognition_si, -1, R.drawable.whole_recognition_yi,
                R.drawable.whole_recognition_wu, R.drawable.whole_recognition_yu, -1,
                R.drawable.whole_recognition_ye, R.drawable.whole_recognition_yue, R.drawable.whole_recognition_yuan, -1,
                R.drawable.whole_recognition_yin, R.drawable.whole_recognition_yun, R.drawable.whole_recognition_ying,
                -1,
        };

        int[] wholeRecognitionRawResourceIds = {
                R.raw.zhi, R.raw.chi, R.raw.shi, R.raw.ri, R.raw.zi, R.raw.ci, R.raw.si,
                -1, R.raw.yi, R.raw.wu, R.raw.yu, -1, R.raw.ye, R.raw.yue,
                R.raw.yuan, -1, R.raw.yin, R.raw.yun, R.raw.ying, -1,
        };


        // A type other than 0, 1 or 2 leaves both arrays null, so the loop is skipped and the grid
        // is empty.
        int[] imageResourceIds = null;
        int[] rawResourceIds = null;
        if (type == 0) {
            imageResourceIds = initialsImageResourceIds;
            rawResourceIds = initialsRawResourceIds;
        }else if (type == 1) {
            imageResourceIds = finalsImageResourceIds;
            rawResourceIds = finalsRawResourceIds;
        }else if (type == 2){
            imageResourceIds = wholeRecognitionImageResourceIds;
            rawResourceIds = wholeRecognitionRawResourceIds;
        }


        // Both collections are created afresh on each call rather than appended to.
        iconIds = new ArrayList<>();
        rawIdMap = new SparseArray<>();

        if (imageResourceIds != null && rawResourceIds != null) {
            for (int i = 0; i < imageResourceIds.length; i++) {
                iconIds.add(imageResourceIds[i]);

                // For example, initials index 11 adds -1 to iconIds but puts nothing in the map,
                // so positions stay aligned with the grid.
                if (imageResourceIds[i] != -1) {
                    rawIdMap.put(imageResourceIds[i], rawResourceIds[i]);
                }
            }
        }


        adapter = new FinalsAdapter(context, R.layout.item_finals, iconIds);
        // GridLayoutManager extends LinearLayoutManager, so the cast on the next line is valid.
        // Four spans give rows of four cells.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
        ((LinearLayoutManager) layoutManager ).setOrientation(OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 10, 5));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public  void setItemClickListener() {
        // Must run after setupRecyclerView, because adapter is created there.
        adapter.setOnFinalsClickListener(((view, imageResId) -> onItemClick(view, imageResId)));
    }

    public  void findViews() {
        recyclerView = findView(R.id.recyclerview);
        videoPlayer = findView(R.id.video_player);
    }

    /**
     * The Exo2 kernel is selected through the static PlayerFactory before setUp, then the manager
     * gets the context. setUp replaces whatever the player held before playback starts again.
     */
    public final void playRawResource(String resourcePath) {
        //使用exo2
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        GSYVideoManager.instance().initContext(context);
        videoPlayer.setUp(resourcePath, true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.pinyin_letter_fragment);
        arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("TYPE");
        }
        // The order matters: the views must exist before the grid and player are set up, and the
        // adapter must exist before its listener is attached.
        findViews();
        setupRecyclerView();
        setItemClickListener();
        setupVideoPlayer();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPlayer != null) {
            // The null check covers a view that was never built. Release goes through
            // getCurrentPlayer, the same player object that onPause pauses.
            videoPlayer.getCurrentPlayer().release();
        }
    }

    @Override
    public void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

}
