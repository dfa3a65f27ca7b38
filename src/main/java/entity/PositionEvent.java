/*
 * Immutable carrier of one page index, fixed at construction; nothing here checks its range.
 */
package entity;

/**
 * The index of the page whose character is to be drawn stroke by stroke.
 */
public class PositionEvent {
    private final int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
