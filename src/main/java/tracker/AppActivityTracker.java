/*
 * One shared instance. The screens deque is a stack of classes only: push adds to the front and
 * pop removes the front, doing nothing when empty; neither touches live activities. The finish
 * methods go straight to ActivityUtils and ignore the deque.
 */
package tracker;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the screens a flow pushed, and finishes the app's open screens, all or all but one.
 */
public class AppActivityTracker {
    public static final AppActivityTracker instance = new AppActivityTracker();

    public final Deque<Class<? extends Activity>> screens = new ArrayDeque<>();

    public static AppActivityTracker getInstance() {
        return instance;
    }

    public void pushActivity(Class<? extends Activity> screen) {
        screens.push(screen);
    }

    public void popActivity() {
        screens.poll();
    }

    public void finishAll() {
        ActivityUtils.finishAllActivities();
    }

    public void finishAllExcept(Class<? extends Activity> keep) {
        ActivityUtils.finishOtherActivities(keep);
    }
}
