package zuo.biao.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for ZBLibrary's BaseFragment (not served by any registry), with the members the app's
 * fragments call, under the names they call them.
 */
public abstract class BaseFragment extends Fragment {
    /** The activity. */
    public BaseActivity c;
    /** The root view. */
    public View d;
    /** The arguments. */
    public Bundle i;
    public boolean k;
    public LayoutInflater inflater;
    public ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        c = (BaseActivity) getActivity();
        return d;
    }

    /** Inflates the root view. */
    public void l(int layoutResID) {
        d = inflater.inflate(layoutResID, container, false);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V e(int id) {
        return (V) d.findViewById(id);
    }

    public <V extends View> V f(int id) {
        return e(id);
    }

    /** Starts the screen of this intent. */
    public void C(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** Shows the activity's progress dialog. */
    public void w(int stringResId) {
        c.b0(stringResId);
    }

    /** Dismisses the activity's progress dialog. */
    public void c() {
        if (c != null) {
            c.U();
        }
    }
}
