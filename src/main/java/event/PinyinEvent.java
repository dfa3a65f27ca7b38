/*
 * Immutable; the url is stored as given, with no format or null check.
 */
package event;

/**
 * The url of a pinyin sound to play.
 */
public class PinyinEvent {
    private final String url;

    public PinyinEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
