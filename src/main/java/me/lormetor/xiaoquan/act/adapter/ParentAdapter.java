package me.lormetor.xiaoquan.act.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters: subclasses give getCount and getView; items and ids default to
 * none.
 */
public abstract class ParentAdapter extends BaseAdapter {
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
