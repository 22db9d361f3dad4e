/*
 * Builds a list adapter over a list of DCBlogMsg, with one MessageItem per row and no header row.
 * The constructor stores the given list itself. getCount and getItem read that list on every call,
 * so the owner's later changes show once it notifies the adapter.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox.zan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.lormetor.xiaoquan.act.activity.ucg.msgbox.MessageItem;
import me.lormetor.xiaoquan.model.DCBlogMsg;

public class Adapter extends BaseAdapter {
	private Context context;
	private List<DCBlogMsg> list;

	public Adapter(Context context, List<DCBlogMsg> data) {
		this.context = context;
		this.list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DCBlogMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, which BaseAdapter allows while stable ids stay off by default.
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// Every row has one type, so a recycled view is always a MessageItem and the cast below
		// holds.
		if (converView == null) {
			converView = new MessageItem(context);
		}
		((MessageItem) converView).updateUI(getItem(position));
		return converView;
	}

}
