package me.lormetor.xiaoquan.act.activity.ucg.msgbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.lormetor.xiaoquan.model.DCBlogMsg;

public class Adapter extends BaseAdapter {
	private Context context;
	private List<DCBlogMsg> list;

	public Adapter(Context context, List<DCBlogMsg> data) {
		this.context = context;
		this.list = data;
	}

	// one extra row for the "likes to me" bar
	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public DCBlogMsg getItem(int position) {
		// Position 0 is the likes bar and returns null; later positions map to list index position-1.
		if (position == 0)
			return null;
		else
			return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// A null item marks the likes bar, so list entries must never be null or they would show
		// as the bar.
		if (getItem(position) == null) {
			// Both row kinds share one recycled view type, so a reused view of the other kind is
			// replaced.
			if (converView == null || !(converView instanceof TopZanBar)) {
				converView = new TopZanBar(context);
			}
			// Re-reads the unread count, so the red dot follows each refresh.
			((TopZanBar) converView).updateUI();
		} else {
			if (converView == null || !(converView instanceof MessageItem)) {
				converView = new MessageItem(context);
			}
			((MessageItem) converView).updateUI(getItem(position));
		}
		return converView;
	}

}
