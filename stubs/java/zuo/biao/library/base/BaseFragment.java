/*
 * A subclass must call super.onCreateView before setContentView, because that call stores the
 * inflater and container it inflates with, and it casts the host to BaseActivity. The progress
 * dialog calls go to that activity.
 */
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
    public BaseActivity context;
    /** The root view. */
    public View view;
    /** The arguments. */
    public Bundle arguments;
    public boolean k;
    public LayoutInflater inflater;
    public ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        context = (BaseActivity) getActivity();
        return view;
    }

    /** Inflates the root view. */
    public void setContentView(int layoutResID) {
        view = inflater.inflate(layoutResID, container, false);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) view.findViewById(id);
    }

    /** Starts the screen of this intent. */
    public void toActivity(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** Shows the activity's progress dialog. */
    public void showProgressDialog(int stringResId) {
        context.showProgressDialog(stringResId);
    }

    /** Dismisses the activity's progress dialog. */
    public void dismissProgressDialog() {
        if (context != null) {
            context.dismissProgressDialog();
        }
    }
}
