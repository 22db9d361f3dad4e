/*
 * Feeds the blog detail ListView from the presenter's BlogBean list, choosing a row view class by
 * each bean's type. Each branch reuses convertView only if it is already that class; otherwise it
 * builds a new one, then fills it from the bean. The list is read live, so the count and rows
 * follow the presenter's edits once notifyDataSetChanged runs.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogBean.BlogBeanType;
import me.lormetor.xiaoquan.act.activity.ucg.detial.item.Item_Comment;
import me.lormetor.xiaoquan.act.activity.ucg.detial.item.Item_CommentDynamic;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.item.Item_Blog;

public class BlogDetailAdapter extends ParentAdapter {

    Context ctx;
    List<BlogBean> beanList;

    public BlogDetailAdapter(Context ctx, List<BlogBean> beanList) {
        super();
        this.ctx = ctx;
        this.beanList = beanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItem(position).getType() == BlogBeanType.blog) {
            if(convertView == null || !(convertView instanceof Item_Blog)) {
                convertView = new Item_Blog(ctx);
            }
            ((Item_Blog)convertView).updateUI(getItem(position).getBlog() , null, false);
        }else if(getItem(position).getType() == BlogBeanType.comment){
            if(convertView == null || !(convertView instanceof Item_Comment)) {
                convertView = new Item_Comment(ctx);
            }
            ((Item_Comment)convertView).updateUI(getItem(position).getComment(), getItem(0).getBlog());
            // Comment rows are drawn against getItem(0).getBlog(), so row 0 must hold the blog
            // bean. Position 1 is the first comment, just under the blog row, so its divider is
            // hidden.
            if(position == 1) {
                ((Item_Comment)convertView).showDivide(false);
            }
        }else if(getItem(position).getType() == BlogBeanType.status){
            // The status row receives the whole list, not just its own bean.
            if(convertView == null || !(convertView instanceof Item_CommentDynamic)) {
                convertView = new Item_CommentDynamic(ctx);
            }

            ((Item_CommentDynamic)convertView).updateUI(beanList);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public BlogBean getItem(int position) {
        return beanList.get(position);
    }
}
