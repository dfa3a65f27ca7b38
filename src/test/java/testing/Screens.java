/*
 * Resets media durations, sticky EventBus events, stored preferences and the cached UserManager
 * before starting StandInServer. idleUntil then polls a test's condition while draining the main
 * looper.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.storage.UserManager;
import backend.StandInServer;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaipinyin.model.User;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the screens' tests on a clean state, and runs the main looper until a condition holds, as
 * HTTP answers reach the main thread.
 */
public class Screens {
    /**
     * Starts the backend stand-in with no stored settings or user and no sticky events; every
     * media source lasts one second and nothing is fetched.
     */
    public static StandInServer start() throws IOException {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay, so
        // shadowed MediaPlayers prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EventBus.getDefault().removeAllStickyEvents();
        SPUtils.getInstance().clear();
        UserManager.instance = null;
        return StandInServer.start();
    }

    /** Logs in the stand-in's unpaid user. */
    public static User logInUnpaid() {
        User user = new User();
        user.setId(2);
        user.setOpenId("o-imei-demo-2");
        user.setIMEI("imei-demo-2");
        user.setMemberStatus("INVALID");
        UserManager.getInstance().saveUser(user);
        return user;
    }

    public static void idleUntil(BooleanSupplier condition) {
        // Runs up to 250 rounds of a 20 ms sleep, about 5 seconds in all. When time runs out it
        // returns without failing, so the caller's own assertion must catch that.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle, so callbacks already posted still run when the condition held from the
        // start or the wait ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
