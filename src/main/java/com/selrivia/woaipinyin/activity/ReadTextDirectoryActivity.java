/*
 * Builds the reading directory for the grade and term stored in UserManager. It requests the
 * textbook info and parses a menus array and a pages array from the response's data object. The
 * menus fill a vertical RecyclerView through ReadTextDirectoryAdapter. bindDirectory gathers every
 * menu's sections and copies each section's title onto the page where that section starts, keeping
 * the titled list in the pages field. openSection later hands that list, the chosen section and
 * its title to ReadTextActivity, so what it sends depends on whether the load has finished.
 */
package com.selrivia.woaipinyin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.adapter.ReadTextDirectoryAdapter;
import com.selrivia.woaipinyin.model.ReadTextDirectoryEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import listener.OnExitListener;
import callback.ResponseCallback;

import app.storage.UserManager;

import bean.GradeSelection;

import appsupport.ApiService;
import appsupport.JsonUtils;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import zuo.biao.library.base.BaseActivity;

/**
 * Directory screen for reading texts: loads the menu tree and page list for the chosen grade, then
 * opens a chosen section together with every page.
 */
public class ReadTextDirectoryActivity extends BaseActivity implements OnExitListener {
    public RecyclerView recyclerView;
    /**
     * Starts as an empty list and is replaced by bindDirectory; openSection sends whatever list is
     * here at that moment, so before a successful load it sends an empty one.
     */
    public List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> pages = new ArrayList<>();

    /**
     * The title goes under INTENT_TITLE, the same key openSection uses when it starts
     * ReadTextActivity.
     */
    public static Intent createIntent(Context context, String title) {
        return new Intent(context, ReadTextDirectoryActivity.class).putExtra("INTENT_TITLE", title);
    }

    public void initView() {
        autoSetTitle();
        recyclerView = findView(R.id.recyclerview);
    }

    public void initData() {
    }

    @Override
    public void onExit(boolean stay) {
        if (stay) {
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_text_directory_activity, this);

        intent = getIntent();
        initView();
        // loadDirectory must come after initView, because it sets the layout manager on the
        // recyclerView that initView finds.
        loadDirectory();
        initData();
    }

    public void loadDirectory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ReadTextDirectoryActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        GradeSelection textBook = UserManager.getInstance().getTextBook();
        if (textBook != null) {
            // Nothing is requested when no grade is chosen, so the list stays empty and no
            // loading indicator is shown.
            showProgressDialog(R.string.loading);
            ApiService.requestTextbookInfo(0, textBook.getGrade(), textBook.getTerm(), new ResponseCallback() {
                @Override
                public void onResponse(int requestCode, String data, Exception e) {
                    // The dialog is closed first, so it goes away for every outcome, including a
                    // parse failure caught below.
                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = JSON.parseObject(data);
                        if (jsonObject != null) {
                            // Data is used only when status equals SUCCESS_CODE and success is
                            // true. A status or success value of another JSON type fails its cast,
                            // and the catch below handles it, so the list stays empty.
                            if ((jsonObject.get("status") != null) && ((Integer) jsonObject.get("status")).equals(HttpCodes.SUCCESS_CODE) && (jsonObject.get("success") != null) && ((Boolean) jsonObject.get("success"))) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if (dataObj != null) {
                                    List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> pages = JsonUtils.fromJsonList(dataObj.getString("pages"), ReadTextDirectoryEntity.DirectoryEntity.PageEntity.class);
                                    List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> menus = JsonUtils.fromJsonList(dataObj.getString("menus"), ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.class);

                                    // A missing "menus" array leaves the screen without an
                                    // adapter; a missing "pages" array counts as no pages.
                                    if (menus != null) {
                                        ReadTextDirectoryAdapter readTextDirectoryAdapter = new ReadTextDirectoryAdapter(ReadTextDirectoryActivity.this, menus);

                                        // bindDirectory runs before the adapter is set, so the
                                        // pages field is already filled when the list appears.
                                        bindDirectory(pages, menus);

                                        recyclerView.setAdapter(readTextDirectoryAdapter);
                                    }
                                }
                            } else {
                                // On failure the server's msg is shown as a toast when it is
                                // present; without a msg nothing is shown.
                                if (jsonObject.get("msg") != null) {
                                    NoticeUtils.showToast((String) jsonObject.get("msg"));
                                }
                            }
                        }
                    } catch (Exception e1) {
                        // Any parse or cast error is only logged, and the screen keeps what it
                        // showed before.
                        e1.printStackTrace();
                    }
                }
            });
        }
    }

    public final void bindDirectory(List<ReadTextDirectoryEntity.DirectoryEntity.PageEntity> pages, List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> menus) {

        // A null pages list becomes an empty one, so the loops below and openSection never get
        // null.
        this.pages = pages != null ? pages : new ArrayList<>();
        List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity> sections = new ArrayList<>();
        // The sections of all menus are gathered into one list in menu order.
        for (ReadTextDirectoryEntity.DirectoryEntity.MenuEntity menu : menus) {
            for (ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity section : menu.getList()) {
                sections.add(section);
            }
        }

        // give each page the title of the section that starts on it
        for (int i = 0; i < this.pages.size(); i++) {
            // Example: pages 1, 2 and 3, with section "Unit A" starting on 1 and "Unit B" on 3,
            // give page 1 the title "Unit A" and page 3 "Unit B", and page 2 keeps its own title.
            // If two sections start on the same page, the later one in menu order wins, because
            // each match overwrites the title.
            for (int j = 0; j < sections.size(); j++) {
                if (this.pages.get(i).getPage() == sections.get(j).getPage()) {
                    this.pages.get(i).setTitle(sections.get(j).getTitle());
                }
            }
        }
    }

    public void openSection(ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity section) {
        // The chosen section, the full page list and the section title are passed as extras under
        // CHOSED_SECTION, ALL_PAGES and INTENT_TITLE.
        Intent intent = ReadTextActivity.createIntent(this);
        intent.putExtra("CHOSED_SECTION", section);
        // The list is cast to Serializable so it can be put into the intent as an extra.
        intent.putExtra("ALL_PAGES", (Serializable) pages);
        intent.putExtra("INTENT_TITLE", section.getTitle());
        startActivity(intent);
    }
}
