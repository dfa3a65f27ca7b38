package tracker;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Finishes the app's open screens, all or all but one.
 */
public class AppActivityTracker {
    public static final AppActivityTracker instance = new AppActivityTracker();

    public static AppActivityTracker getInstance() {
        return instance;
    }

    public void finishAll() {
        ActivityUtils.finishAllActivities();
    }

    public void finishAllExcept(Class<? extends Activity> keep) {
        ActivityUtils.finishOtherActivities(keep);
    }
}
