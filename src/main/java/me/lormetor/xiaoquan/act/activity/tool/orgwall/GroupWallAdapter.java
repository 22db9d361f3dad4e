/*
 * Lays out three groups of users as one flat list: a header, then for each group a category row
 * followed by its members. Positions are computed from the three list sizes, so callers set list,
 * list1 and list2 and then refresh the adapter. The three string fields are only stored and
 * returned here.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.model.dbmodel.User;

public class GroupWallAdapter extends ParentAdapter {
    /**
     * list, list1 and list2 back the groups labelled 教务机构, 学生会 and 社团 in getView, in that order.
     */
    private List<User> list=new ArrayList<User>();
    private List<User> list1=new ArrayList<User>();
    private List<User> list2=new ArrayList<User>();
    private Context context;

    private String StringList,StringList1,StringList2;

    public String getStringList() {
        return StringList;
    }

    public void setStringList(String stringList) {
        StringList = stringList;
    }

    public String getStringList1() {
        return StringList1;
    }

    public void setStringList1(String stringList1) {
        StringList1 = stringList1;
    }

    public String getStringList2() {
        return StringList2;
    }

    public void setStringList2(String stringList2) {
        StringList2 = stringList2;
    }

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    public List<User> getList1() {
        return list1;
    }

    public void setList1(List<User> list1) {
        this.list1 = list1;
    }

    public List<User> getList2() {
        return list2;
    }

    public void setList2(List<User> list2) {
        this.list2 = list2;
    }


    public GroupWallAdapter(Context context) {
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With sizes a, b and c, position 0 is the header and 1 is the first category. Positions
        // 2..a+1 are first-group members, a+2 is the second category and a+3..a+b+2 are its
        // members. a+b+3 is the third category and a+b+4..a+b+c+3 are its members. For example,
        // a=2, b=1, c=0 gives categories at 1, 4 and 6 and seven rows in total.
        if (position == 0) {
            Item_group_wall_top item = new Item_group_wall_top(context);
            convertView=item;
        } else if (position == 1) {
            Item_group_wall_one item = new Item_group_wall_one(context);
            item.updateUI("教务机构");
            convertView = item;
        } else if (position <list.size()+2) {
            Item_group_wall_two item = new Item_group_wall_two(context);
            item.updateUI(list.get(position-2));
            convertView = item;
            // last item of the group has no divider
            if(position==list.size()+1) {
                item.showDivide(false);
            }
        } else if (position == list.size()+2) {
            Item_group_wall_one item = new Item_group_wall_one(context);
            item.updateUI("学生会");
            convertView = item;
        } else if (position < list.size()+list1.size()+3) {
            Item_group_wall_two item = new Item_group_wall_two(context);
            // Subtracting 3 and list.size() skips the header, two category rows and the first
            // group's members.
            item.updateUI(list1.get(position-3-list.size()));
            convertView = item;
            if(position==list.size()+list1.size()+2) {
                item.showDivide(false);
            }
        } else if (position == list.size()+list1.size()+3) {
            Item_group_wall_one item = new Item_group_wall_one(context);
            item.updateUI("社团");
            convertView = item;
        } else if (position<list.size()+list1.size()+list2.size()+4) {
            Item_group_wall_two item = new Item_group_wall_two(context);
            item.updateUI(list2.get(position-4-list.size()-list1.size()));
            convertView = item;
            if(position==list.size()+list1.size()+list2.size()+3) {
                item.showDivide(false);
            }
        }
        // Every position below getCount matches one branch, so a freshly built view is always
        // returned.
        return convertView;
    }

    @Override
    public int getCount() {
        // The four extra rows are the header and the three category rows.
        return list.size()+list1.size()+list2.size()+4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
