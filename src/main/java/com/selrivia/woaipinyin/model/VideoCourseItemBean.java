/*
 * Three strings, no, name and fileName, with getters and setters and no checks. It is
 * Serializable, and VideoPlaylist keeps a list of these next to the index to play.
 */
package com.selrivia.woaipinyin.model;

import java.io.Serializable;

/**
 * @description 视频课程
 */
public class VideoCourseItemBean implements Serializable {

    private String no;
    private String name;
    private String fileName;

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
