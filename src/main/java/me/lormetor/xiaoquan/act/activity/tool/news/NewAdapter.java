/*
 * Adapts a list of Service entries to a list view with one fixed header row in front. Position 0
 * is the header, and each later position shows the service one index earlier.
 */
package me.lormetor.xiaoquan.act.activity.tool.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.widget.toolicon.NewsToolIcon;
import me.lormetor.xiaoquan.model.Service;

public class NewAdapter extends ParentAdapter {
    private List<Service> list=new ArrayList<Service>();
    private Context context;

    public NewAdapter(Context context) {
        this.context=context;
    }

    public void setList(List<Service> list){
        this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup group;
        if (position == 0) {
            Item_news_top item = new Item_news_top(context);
            group=item;
        } else {

            // Rows after the header map to list index position-1; for example, position 3 shows
            // list.get(2). A new view is built on every call instead of reusing convertView.
            NewsToolIcon newsToolIcon = new NewsToolIcon(context,list.get(position-1));
            newsToolIcon.setBackgroundResource(R.drawable.selector_white_grey5);
            group=newsToolIcon;
        }
        return group;
    }

    @Override
    public int getCount() {
        // Adds one for the header, so an empty list still yields one row.
        return list.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
