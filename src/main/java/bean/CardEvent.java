package bean;

/**
 * A card page's event; nothing posts it yet, and the page subscribes to it.
 */
public class CardEvent {
}
