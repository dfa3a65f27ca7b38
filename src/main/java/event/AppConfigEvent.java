package event;

/**
 * Posted when AppConfigManager saves a new app config.
 */
public class AppConfigEvent {
}
