/*
 * Runs a pinyin reading-practice screen: a vertical list of initials on the left and a
 * three-column grid of syllables on the right, both filled from server responses. onCreate binds
 * the two RecyclerViews, requests the initials, and requests the syllables for "零声母". It shows a
 * hint dialog unless a stored flag is true. Tapping an initial stores it in the shared initial
 * field and reloads the grid; tapping a syllable whose hasValue is 1 opens ReadPractiseSvgActivity
 * with that initial and pinyin. Both responses are used only when status equals
 * HttpCodes.SUCCESS_CODE and success is true; otherwise the server's msg, if any, is toasted.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.adapter.PractiseFinalsAdapter;
import com.selrivia.woaipinyin.adapter.ReadPractiseLeftListAdapter;
import com.selrivia.woaipinyin.model.PinyinPractiseEntity;

import java.util.ArrayList;
import java.util.List;

import listener.OnExitListener;
import callback.ResponseCallback;

import util.JsonUtil;
import util.LogUtil;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import app.dialog.MemberOutdateDialog;

import zuo.biao.library.base.BaseActivity;

public class ReadPractiseActivity extends BaseActivity implements OnExitListener {

    public RecyclerView leftRecycler;
    public RecyclerView rightRecycler;
    public List<String> leftList;
    /**
     * Replaced by a new list on each successful syllable response, and each time a new adapter is
     * built around it, so no adapter outlives the list it shows.
     */
    public List<PinyinPractiseEntity> pinyinList = new ArrayList<>();
    public ReadPractiseLeftListAdapter leftAdapter;
    public PractiseFinalsAdapter rightAdapter;
    /**
     * Starts equal to the initial requested at startup, so the first syllable reply passes the
     * stale-reply check in loadPinyinList.
     */
    public String initial = "零声母";
    public String pinyin = "";

    /**
     * Only INTENT_USER_ID is read back in this class, in onCreate; the title extra is not read
     * here.
     */
    public static Intent createIntent(Context context, long userId, String title) {
        return new Intent(context, ReadPractiseActivity.class)
                .putExtra("INTENT_USER_ID", userId)
                .putExtra("INTENT_TITLE", title);
    }

    /**
     * Needs findViews to have run first, because both recycler fields are dereferenced here. Each
     * layout manager is set before its request starts, so the adapter attached in the callback has
     * a layout manager in place.
     */
    public void initLists() {
        //左边字母
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(this);
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecycler.setLayoutManager(leftLayoutManager);
        loadLeftList();

        //右边韵母
        LinearLayoutManager rightLayoutManager = new GridLayoutManager(context,3);
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightRecycler.setLayoutManager(rightLayoutManager);
        loadPinyinList("零声母");
    }

    public void initExtras() {

    }

    public void findViews() {
        autoSetTitle();
        leftRecycler= findView(R.id.recyclerview_l);
        rightRecycler= findView(R.id.recyclerview_r);
    }

    public long userId = 0L;

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_practise_activity, this);
        intent = getIntent();
        // The current userId of 0 is the fallback when the extra is absent.
        userId = intent.getLongExtra("INTENT_USER_ID", userId);
        findViews();
        initLists();
        initExtras();

        //显示提示框
        if(SPUtils.getInstance().getBoolean("SHOW_PINYIN_HINT_DIALOG") == false){
            showHintDialog();
        }
    }

    public void showHintDialog(){
        final MemberOutdateDialog hintDialog = new MemberOutdateDialog(this);
        hintDialog.setTitleText("温馨提示");
        hintDialog.setContentText("①由于系统字体的原因拼音字母α被显示为a，请注意区分。\n\n②拼读练习涵盖了汉语中的所有音节，掌握了这些音节就等于掌握了拼音拼读。");
        hintDialog.setConfirmText("好的");
        hintDialog.setCancelText("不再显示");
        hintDialog.setHeadImage(R.drawable.dialog_hint);
        hintDialog.setListener(new MemberOutdateDialog.OutdateCallback() {
            @Override
            public void onConfirm() {
                if(hintDialog != null){
                    hintDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                // 记住"不再显示"，之后不再弹出提示框
                SPUtils.getInstance().put("SHOW_PINYIN_HINT_DIALOG", true);
                if(hintDialog != null){
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show();
    }

    @Override
    public void onExit(boolean stay) {
        if (stay) {
            setUserId(userId + 1);
        } else {
            finish();
        }
    }

    /**
     * 加载左边列表
     */
    public final void loadLeftList(){
        ApiService.requestPinyinInitials(0, new ResponseCallback(){
            @Override
            public void onResponse(int requestCode, String jsonResult, Exception e) {
                LogUtil.d("ReadPractiseActivity", "返回结果"+jsonResult);
                // Called before parsing, so the progress dialog closes whether the reply succeeds,
                // fails or throws.
                dismissProgressDialog();
                try{
                    JSONObject json = JSON.parseObject(jsonResult);
                    if (json != null) {
                        // The casts assume an Integer status and a Boolean success; any other type
                        // throws, and the catch below only prints the stack trace, so the list
                        // stays empty.
                        if (json.get("status") != null && (int)json.get("status") == (HttpCodes.SUCCESS_CODE) && json.get("success") != null && (boolean)json.get("success") == true) {
                            String data = json.getString("data");
                            leftList = JsonUtil.parseArray(data, String.class);
                            // An empty or unparsable data array attaches no adapter, leaving the
                            // left list blank.
                            if(leftList != null && leftList.size() > 0){
                                leftAdapter = new ReadPractiseLeftListAdapter(context,R.layout.item_read_practise_left, leftList);
                                leftAdapter.setNewData(leftList);
                                leftRecycler.setAdapter(leftAdapter);

                                leftAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Guards against a position beyond the current data size.
                                        if(adapter.getData().size()>position) {
                                            // initial must be updated before loadPinyinList runs,
                                            // since that request's callback compares its own
                                            // initial against this field and drops the reply
                                            // otherwise.
                                            initial = (String)adapter.getData().get(position);
                                            // Marks the tapped row as selected in the left adapter
                                            // before the syllable grid reloads.
                                            leftAdapter.selectItem(position);
                                            loadPinyinList(initial);
                                        }
                                    }
                                });
                            }
                        } else {
                            if (json.get("msg") != null) {
                                NoticeUtils.showToast((String) json.get("msg"));
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 按声母加载音节列表
     */
    public final void loadPinyinList(String initialName){
        // The list is cleared before the request, so the grid shows nothing until the response
        // arrives. A reply for an initial other than the one last tapped is dropped.
        if(pinyinList != null){
            pinyinList.clear();
            // Clears the grid on screen at once; the old adapter stays attached and shows the
            // emptied list until a reply replaces it.
            if (rightAdapter != null) rightAdapter.notifyDataSetChanged();
            LogUtil.d("ReadPractiseActivity", "initial"+initialName);
            ApiService.requestPinyinFinals(initialName, 0, new ResponseCallback() {
                @Override
                public void onResponse(int requestCode, String jsonResult, Exception e) {
                    LogUtil.d("ReadPractiseActivity", "返回结果"+jsonResult);
                    dismissProgressDialog();
                    if (!initialName.equals(initial)) return;
                    try {
                        JSONObject json = JSON.parseObject(jsonResult);
                        if (json != null) {
                            if (json.get("status") != null && (int)json.get("status") == (HttpCodes.SUCCESS_CODE) && json.get("success") != null && (boolean)json.get("success") == true) {
                                // Clears the list the current adapter holds before the field is
                                // pointed at the freshly parsed list.
                                pinyinList.clear();
                                pinyinList = JsonUtils.fromJsonList(json.getString("data"), PinyinPractiseEntity.class);
                                // A null parse result becomes an empty list, so later clear calls
                                // on pinyinList do not fail.
                                if (pinyinList == null) pinyinList = new ArrayList<>();
                                // When the data is empty no new adapter is set, so the grid stays
                                // empty.
                                if(pinyinList != null && pinyinList.size() > 0){
                                    rightAdapter = new PractiseFinalsAdapter(context, R.layout.item_practice_finals, pinyinList);
                                    rightAdapter.setNewData(pinyinList);
                                    rightRecycler.setAdapter(rightAdapter);

                                    rightAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            if(adapter.getData().size()>position) {
                                                PinyinPractiseEntity pinyinItem = (PinyinPractiseEntity) adapter.getData().get(position);
                                                // Only a hasValue of exactly 1 opens the practice
                                                // screen; any other value means this initial has no
                                                // such syllable and a toast says so.
                                                if(pinyinItem.getHasValue() == 1) {
                                                    pinyin = pinyinItem.getPinyin();
                                                    // Passes a fixed 1L and an empty string, plus the
                                                    // current initial and the tapped pinyin, to the next
                                                    // screen.
                                                    toActivity(ReadPractiseSvgActivity.createIntent(context, 1L, "", initial, pinyin));
                                                }else{
                                                    NoticeUtils.showToast("该声母无此音节");
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (json.get("msg") != null) {
                                    NoticeUtils.showToast((String) json.get("msg"));
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
    }
}
