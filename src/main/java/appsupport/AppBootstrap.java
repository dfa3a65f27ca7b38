/*
 * A single shared instance whose start call hands the application object to Utils.init of the
 * utility library; it must run before any of those utilities are used.
 */
package appsupport;

import com.blankj.utilcode.util.Utils;
import com.selrivia.woaipinyin.application.DemoApplication;

/**
 * Readies the utilities the app uses from its first screen on (preferences, toasts, the
 * activity stack).
 */
public class AppBootstrap {
    public static final AppBootstrap instance = new AppBootstrap();

    public static AppBootstrap getInstance() {
        return instance;
    }

    public void start() {
        Utils.init(DemoApplication.getInstance());
    }
}
