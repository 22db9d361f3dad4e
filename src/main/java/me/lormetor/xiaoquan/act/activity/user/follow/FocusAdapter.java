/*
 * Adapts a list of User objects to a list view, with one UserItem per row and row ids equal to
 * positions.
 */
package me.lormetor.xiaoquan.act.activity.user.follow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.model.dbmodel.User;

public class FocusAdapter extends ParentAdapter{
    private List<User> list = new ArrayList<>();
    private Context context;
    public FocusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference without notifying the view, so callers must call notifyDataSetChanged
     * afterwards, as FoucsActivity.updateUI does.
     */
    public void setList(List<User> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new UserItem is built for every row rather than reusing convertView.
        UserItem user_item = new UserItem(context);
        user_item.updateUI(list.get(position));
        return user_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
