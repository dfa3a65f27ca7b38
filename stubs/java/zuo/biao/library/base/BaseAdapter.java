/*
 * getView ignores convertView and asks createView for a new row on every call, then binds the item
 * at that position.
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for ZBLibrary's BaseAdapter (not served by any registry): a list adapter whose rows
 * are BaseViews.
 */
public abstract class BaseAdapter<T, BV extends BaseView<T>> extends android.widget.BaseAdapter {
    public Activity activity;
    public List<T> list;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BV view = createView(position, parent);
        View itemView = view.createView();
        view.bindView(getItem(position));
        return itemView;
    }

    /** Creates the row's view. */
    public abstract BV createView(int position, ViewGroup parent);
}
