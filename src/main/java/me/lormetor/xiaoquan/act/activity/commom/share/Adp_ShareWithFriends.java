package me.lormetor.xiaoquan.act.activity.commom.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

/**
 * Rows of the share-to-friends list: head, name and a check showing User.isSelected(). It holds
 * the screen's own list, so the screen toggles the users and notifies; the row takes no clicks of
 * its own.
 */
public class Adp_ShareWithFriends extends ParentAdapter {
    private Context context;
    private List<User> list;

    public Adp_ShareWithFriends(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is the screen's own object, so a toggle made there shows here after the screen
        // calls notifyDataSetChanged.
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Every field below is set again on each call, so
            // no value from an earlier user stays behind.
            convertView = View.inflate(context, R.layout.layout_at_item, null);
        }
        User user = list.get(position);
        ImageDisplayUtil.displayCircle((ImageView) convertView.findViewById(R.id.at_head), user.getThumbHeadImage().getImageUrl());
        ((TextView) convertView.findViewById(R.id.at_name)).setText(user.getShowName());
        ((CheckBox) convertView.findViewById(R.id.at_check)).setChecked(user.isSelected());
        // Every row but the last gets a divider. With 3 users, rows 0 and 1 show one and row 2
        // does not.
        convertView.findViewById(R.id.at_divider).setVisibility(position < list.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
