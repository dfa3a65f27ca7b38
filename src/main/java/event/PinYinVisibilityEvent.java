/*
 * Mutable, unlike most events here: the flag starts false, so an event posted without setVisible
 * hides the pinyin.
 */
package event;

/**
 * Shows or hides the pinyin over the characters of the literacy and write tables.
 */
public class PinYinVisibilityEvent {
    private boolean showPinYin;

    public void setVisible(boolean visible) {
        this.showPinYin = visible;
    }

    public boolean isShowPinYin() {
        return showPinYin;
    }
}
