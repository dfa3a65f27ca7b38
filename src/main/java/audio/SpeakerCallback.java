package audio;

/**
 * Listens to a PinyinSpeaker; the screens override none of its events.
 */
public interface SpeakerCallback {
}
