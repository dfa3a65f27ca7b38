/*
 * Creates one MediaPlayer together with the speaker and keeps a context and a callback slot beside
 * it. isPlaying and release both guard against a null player, so after release the speaker reports
 * not playing and a second release does nothing.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The media player kept for pinyin sounds while a table is on screen.
 */
public class PinyinSpeaker {
    public final Context context;
    public MediaPlayer player = new MediaPlayer();
    public SpeakerCallback callback;

    public PinyinSpeaker(Context context) {
        this.context = context;
    }

    public void setCallback(SpeakerCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
