/*
 * A selection screen for grade (1–6), term (1–2) and textbook version that persists each tap
 * through UserManager. The tapped view's state is mirrored by selected flags on the TextViews.
 * Creating the view runs initView, initViewList and initListener in that order, because the lists
 * must be filled before updateSelection indexes them. Confirming posts a LoginStateEvent(false) on
 * EventBus. If nothing is stored at that point, a default of grade 1, term 1, textbook 1 is saved
 * first.
 */
package com.selrivia.woaipinyin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivia.woaipinyin.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.storage.UserManager;

import bean.GradeSelection;
import event.LoginStateEvent;

import zuo.biao.library.base.BaseFragment;

public class ChooseGradeFragment extends BaseFragment implements View.OnClickListener {

    public TextView gradeOneView,gradeTwoView,gradeThreeView,gradeFourView,gradeFiveView,gradeSixView;
    public TextView termOneView,termTwoView;
    public TextView textbookVersionView;

    public TextView confirmView;
    /**
     * The position in the list equals grade minus 1, so grade 4 maps to gradeViews.get(3).
     * termViews follows the same rule for terms.
     */
    public ArrayList<TextView> gradeViews = new ArrayList<>();
    public ArrayList<TextView> termViews = new ArrayList<>();

    public long timestamp = 0;
    public String selectedValue = null;
    
    public static ChooseGradeFragment createInstance() {
        ChooseGradeFragment fragment = new ChooseGradeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.choose_grade_fragment);
        k = false;
        arguments = getArguments();
        initView();
        initViewList();
        initListener();
        return view;
    }
    
    
    public void initView() {
        gradeOneView = findView(R.id.tv_grade1);
        gradeTwoView = findView(R.id.tv_grade2);
        gradeThreeView = findView(R.id.tv_grade3);
        gradeFourView = findView(R.id.tv_grade4);
        gradeFiveView = findView(R.id.tv_grade5);
        gradeSixView = findView(R.id.tv_grade6);
        termOneView = findView(R.id.tv_term1);
        termTwoView = findView(R.id.tv_term2);
        textbookVersionView = findView(R.id.tv_textbook_version);
        confirmView = findView(R.id.tv_confirm);
    }

    public void initViewList() {
        // Clearing first keeps the list at six entries when the view is recreated on the same
        // fragment instance.
        gradeViews.clear();
        gradeViews.add(gradeOneView);
        gradeViews.add(gradeTwoView);
        gradeViews.add(gradeThreeView);
        gradeViews.add(gradeFourView);
        gradeViews.add(gradeFiveView);
        gradeViews.add(gradeSixView);

        termViews.clear();
        termViews.add(termOneView);
        termViews.add(termTwoView);

        // Needs both lists populated, since it looks views up by stored grade and term.
        updateSelection();
        // Only one textbook version is offered, so its view is always shown as selected.
        textbookVersionView.setSelected(true);
    }


    public void initListener() {
        gradeOneView.setOnClickListener(this);
        gradeTwoView.setOnClickListener(this);
        gradeThreeView.setOnClickListener(this);
        gradeFourView.setOnClickListener(this);
        gradeFiveView.setOnClickListener(this);
        gradeSixView.setOnClickListener(this);
        termOneView.setOnClickListener(this);
        termTwoView.setOnClickListener(this);
        textbookVersionView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * Syncs the selected flags with the stored GradeSelection. A grade or term of 0 leaves that
     * row untouched. Any other value clears the row, then selects the view at value minus 1:
     * stored grade 2, term 2 selects tv_grade2 and tv_term2. With nothing stored, it saves the
     * 1/1/1 default and marks the first grade and term views.
     */
    public final void updateSelection() {
        //空的情况，初始化设置
        GradeSelection gradeSelection = UserManager.getInstance().getTextBook();

        if (gradeSelection != null) {
            int grade = gradeSelection.getGrade();
            int term = gradeSelection.getTerm();
            if (grade > 0) {
                if (gradeViews != null) { //取消之前选中状态
                    for (TextView t: gradeViews) {
                        t.setSelected(false);
                    }
                    TextView tvGrade = gradeViews.get(grade - 1);
                    tvGrade.setSelected(true);
                }
            }
            if (term > 0) {
                if (termViews != null) {
                    for (TextView t: termViews) {
                        t.setSelected(false);
                    }
                    TextView tvTerm = termViews.get(term - 1);
                    tvTerm.setSelected(true);
                }
            }

        } else {
            GradeSelection localGradeSelection = new GradeSelection();
            localGradeSelection.setGrade(1);
            localGradeSelection.setTerm(1);
            localGradeSelection.setTextbook(1);
            UserManager.getInstance().saveTextBook(localGradeSelection);
            gradeOneView.setSelected(true);
            termOneView.setSelected(true);
            gradeOneView.invalidate();
            termOneView.invalidate();
        }
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_confirm) {
            // Confirming without any stored choice clears UserManager before saving the default,
            // so the event below always finds a selection.
            if (UserManager.getInstance().getTextBook() == null) {
                UserManager.getInstance().clear();
                GradeSelection localGradeSelection = new GradeSelection();
                localGradeSelection.setGrade(1);
                localGradeSelection.setTerm(1);
                localGradeSelection.setTextbook(1);
                UserManager.getInstance().saveTextBook(localGradeSelection);
            }
            // Posted whether or not a default was just written.
            EventBus.getDefault().post(new LoginStateEvent(false));
        } else {
            GradeSelection gradeSelection = UserManager.getInstance().getTextBook();
            // A tap before anything is stored starts from a fresh GradeSelection. Fields not set
            // by this tap keep that object's defaults.
            if (gradeSelection == null) {
                gradeSelection = new GradeSelection();
            }

            switch (v.getId()) {
                case R.id.tv_grade1:
                    gradeSelection.setGrade(1);
                    break;
                case R.id.tv_grade2:
                    gradeSelection.setGrade(2);
                    break;
                case R.id.tv_grade3:
                    gradeSelection.setGrade(3);
                    break;
                case R.id.tv_grade4:
                    gradeSelection.setGrade(4);
                    break;
                case R.id.tv_grade5:
                    gradeSelection.setGrade(5);
                    break;
                case R.id.tv_grade6:
                    gradeSelection.setGrade(6);
                    break;
                case R.id.tv_term1:
                    gradeSelection.setTerm(1);
                    break;
                case R.id.tv_term2:
                    gradeSelection.setTerm(2);
                    break;
                case R.id.tv_textbook_version:
                    // The version view always writes 1, so tapping it only re-saves the current
                    // selection.
                    gradeSelection.setTextbook(1);
                    break;
            }
            // Saving before updateSelection matters because updateSelection reads the stored copy
            // back. For example, with grade 2 term 1 stored, tapping tv_grade5 saves grade 5 and
            // moves the highlight to gradeViews.get(4).
            UserManager.getInstance().saveTextBook(gradeSelection);
            updateSelection();
        }

    }

}
