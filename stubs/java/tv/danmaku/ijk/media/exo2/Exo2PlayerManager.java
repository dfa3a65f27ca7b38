package tv.danmaku.ijk.media.exo2;

/**
 * Stand-in for GSYVideoPlayer's Exo2 player manager (not served by any registry): only named as the
 * engine to use; the GSYVideoPlayer stand-in always plays through android.media.MediaPlayer.
 */
public class Exo2PlayerManager {
}
