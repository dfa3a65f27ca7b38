/*
 * Cancels any running animation, grows the view to 1.2x in 150 ms, then shrinks it back to 1x in
 * 300 ms with a bounce.
 */
package appsupport;

import android.view.View;
import android.view.animation.BounceInterpolator;

/**
 * A short bounce on a tapped view: it grows a little and springs back to its size.
 */
public class ViewAnimator {
    public static void animate(View view) {
        view.animate().cancel();
        // Resetting the interpolator matters because a view reuses one animator, which would
        // otherwise keep the bounce from the last shrink.
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150).setInterpolator(null)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(300)
                        .setInterpolator(new BounceInterpolator()).start())
                .start();
    }
}
