/*
 * Draws one Chinese character's strokes and its pinyin for a position in one of two static lists:
 * type 0 picks primaryList, any other type picks secondaryList. The lists are shared by all
 * instances and must be filled before a fragment creates its view, because findViews indexes them
 * without bounds checks. The character is drawn still in findViews and onResume, redrawn with
 * animation when a sticky PositionEvent names this index, and cleared in onStop. EventBus
 * registration happens after the views exist and is undone in onDestroyView.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.model.SvgContentEntity;
import com.selrivia.woaipinyin.view.ChineseCharacterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import stroke.CharacterData;
import entity.PositionEvent;

import util.CharacterManager;

import zuo.biao.library.base.BaseFragment;

public class SvgDetailFragment extends BaseFragment {
    public int type = 0;
    public int index = 0; //第几个

    public ChineseCharacterView characterView;
    public TextView pinyinView;

    /**
     * Shared by every instance and never filled in this class.
     */
    public static List<SvgContentEntity> secondaryList = new ArrayList<>();
    public static List<SvgContentEntity> primaryList = new ArrayList<>();



    public static SvgDetailFragment newInstance(int type, int index) {
        Bundle args = new Bundle();
        SvgDetailFragment fragment = new SvgDetailFragment();
        args.putInt("TYPE", type);
        // Stored as a serializable Integer; getInt reads it back because Bundle casts the stored
        // value to Integer.
        args.putSerializable("INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.svg_detail_fragment);
        arguments = getArguments();
        if (arguments != null){
            type = arguments.getInt("TYPE");
            index = arguments.getInt("INDEX");
        }

        findViews();
        initData();
        initEvents();
        // Registration comes last because a matching sticky PositionEvent may be delivered right
        // away, and onEvent needs characterView already set.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a destroyed view stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    public void initData() {

    }

    public void initEvents() {

    }

    public void findViews() {
        characterView = findView(R.id.mChineseCharacterView);
        pinyinView = findView(R.id.tv_pinyin);
        // The index must be within the chosen list, because nothing here checks it.
        if (type == 0){
            drawCharacter(primaryList.get(index).getHanzi(), false);
            pinyinView.setText(primaryList.get(index).getPinyinTitle());
        }else{
            drawCharacter(secondaryList.get(index).getHanzi(), false);
            pinyinView.setText(secondaryList.get(index).getPinyinTitle());
        }

    }

    /**
     * Only a single-character string is drawn. A two-character string returns before the clear,
     * which leaves the previous strokes on screen.
     */
    public final void drawCharacter(String hanzi, boolean animation) {
        //输入文字绘制汉字笔画

        if (hanzi == null || hanzi.length() > 1) {
            return;
        }

        // The view is cleared before the lookup. Strokes and medians are set only when
        // getCharacterData returns data, so an unknown character leaves the view cleared.
        characterView.clear();
        characterView.setStrokes("");

        CharacterData characterData = CharacterManager.getInstance().getCharacterData(hanzi);
        if (characterData != null) {
            characterView
                    .setStrokes(characterData.getStrokes())
                    .setMedians(characterData.getMedians());

            // animation is true only when called from onEvent; findViews and onResume pass false.
            characterView.setAutoDraw(animation);
            characterView.setShowOutline(false);
            characterView.setShowMedian(false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PositionEvent event){
        // Every page subscribes, but only the one whose index equals the event position reacts.
        // The size checks below skip positions past the end of the list.
        if (event != null  && index == event.getPosition()){

            if (type == 0){
                if (primaryList != null && primaryList.size() > 0 && event.getPosition() < primaryList.size()){
                    drawCharacter(primaryList.get(event.getPosition()).getHanzi(), true);
                }
            }else{
                if (secondaryList != null && secondaryList.size() > 0 && event.getPosition() < secondaryList.size()){
                    drawCharacter(secondaryList.get(event.getPosition()).getHanzi(), true);
                }
            }

            // The sticky event is removed once its page has handled it, so it is not replayed to
            // fragments that register later.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type == 0){
            // Unlike findViews, this redraw checks the index against the list size first.
            if (primaryList != null && index < primaryList.size()){
                drawCharacter(primaryList.get(index).getHanzi(), false);
            }
        }else{
            if (secondaryList != null && index < secondaryList.size()){
                drawCharacter(secondaryList.get(index).getHanzi(), false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing on stop means a page coming back starts blank until onResume redraws it.
        characterView.clear();
        characterView.setStrokes("");
    }
}
