/*
 * Hosts one fragment in a BaseActivity built through Robolectric's whole lifecycle, so a test can
 * drive that fragment alone.
 */
package testing;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import zuo.biao.library.base.BaseActivity;

/**
 * A screen that shows one tab's fragment on its own, as the main tabs would.
 */
public class FragmentHost extends BaseActivity {
    public static <F extends Fragment> F show(F fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        // commitNow, not commit, so the fragment is attached and its views exist by the time show
        // returns it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
