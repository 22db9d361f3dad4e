/*
 * Feeds a list view one header row for the term and then one Item_Grade row per grade. The header
 * sits at position 0, so every grade is offset by one.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.lormetor.xiaoquan.act.adapter.ParentAdapter;

public class XueqiAdapter extends ParentAdapter {

    Context context;
    Xueqi xueqi;
    double maxJD;

    public XueqiAdapter(Context context, Xueqi xueqi, double maxJD) {
        this.context = context;
        this.xueqi = xueqi;
        this.maxJD = maxJD;
    }

    @Override
    public int getCount() {
        // One extra row for the header: three grades give a count of 4.
        return xueqi.getGradeList().size() + 1;
    }

    @Override
    public Grade getItem(int i) {
        // A null result marks the header position, and getView branches on it.
        return i == 0 ? null : xueqi.getGradeList().get(i - 1);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        if (getItem(i) == null) {
            // A recycled view is reused only if it is already the right row type; otherwise a new
            // one is built.
            if (convertView == null || !(convertView instanceof Item_GradeHeader))
                convertView = new Item_GradeHeader(context);
            ((Item_GradeHeader) convertView).updateUI(xueqi);
        } else {
            if (convertView == null || !(convertView instanceof Item_Grade))
                convertView = new Item_Grade(context);
            ((Item_Grade) convertView).updateUI(getItem(i), i < getCount() - 1, maxJD, i - 1, true);
        }
        return convertView;
    }
}
