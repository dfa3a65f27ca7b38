/*
 * Immutable holder of one list row index, fixed at construction and unchecked against the list
 * size.
 */
package event;

/**
 * The course now playing, by its row in the list.
 */
public class VideoIndexEvent {
    private final int position;

    public VideoIndexEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
