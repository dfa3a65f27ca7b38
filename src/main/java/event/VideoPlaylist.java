/*
 * Holds a fixed fileName, a list that starts empty and is filled through the live reference
 * getItems returns, and a position that starts at 0. Nothing keeps position inside the list.
 */
package event;

import com.selrivia.woaipinyin.model.VideoCourseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The course list and which of its courses to play.
 */
public class VideoPlaylist {
    private final String fileName;
    private final List<VideoCourseItemBean> items = new ArrayList<>();
    private int position;

    public VideoPlaylist(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public List<VideoCourseItemBean> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
