/*
 * Holds the activity and parent; subclasses build the item view in createView, then fill it in
 * bindView.
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ZBLibrary's BaseView (not served by any registry): makes an item's view and binds
 * data to it.
 */
public abstract class BaseView<T> {
    public final Activity context;
    public final ViewGroup parent;

    public BaseView(Activity context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /** Creates the view. */
    public abstract View createView();

    /** Binds the data. */
    public abstract void bindView(T data);
}
