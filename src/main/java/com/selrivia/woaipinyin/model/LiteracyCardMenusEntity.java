/*
 * Read-only model of the card menu: each section has a title, a folder and its card sets, and each
 * set has its own folder, title, id and parentId. Both classes have getters only and nothing here
 * assigns the fields, so their values come from deserialisation; both are Serializable.
 */
package com.selrivia.woaipinyin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of literacy card sets; folder is the section's folder of card pictures.
 */
public class LiteracyCardMenusEntity implements Serializable {

    private String folder;
    /**
     * The card sets of this section, in the order the source lists them.
     */
    private List<LiteracyCardMenusContentEntity> list;
    private String title;

    public String getFolder() {
        return folder;
    }

    public List<LiteracyCardMenusContentEntity> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One card set; its id is the literacyCardId of its cards, and parentId is the 1-based place of
     * its section in the list.
     */
    public static class LiteracyCardMenusContentEntity implements Serializable {

        private String folder;
        private int id;
        private int parentId;
        private String title;

        public String getFolder() {
            return folder;
        }

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parentId;
        }

        public String getTitle() {
            return title;
        }
    }
}
