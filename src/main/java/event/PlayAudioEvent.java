/*
 * Holds the url fixed at construction; no format or null check is made.
 */
package event;

/**
 * The url of a recording to play.
 */
public class PlayAudioEvent {
    private final String url;

    public PlayAudioEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
