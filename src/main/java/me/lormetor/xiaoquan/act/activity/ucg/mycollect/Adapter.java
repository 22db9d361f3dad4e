package me.lormetor.xiaoquan.act.activity.ucg.mycollect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.model.Card;

/**
 * The collected blogs; the presenter keeps only card types 1 and 2.
 */
public class Adapter extends BaseAdapter {
	private Context context;
	private List<Card> list;

	public Adapter(Context context, List<Card> data) {
		this.context = context;
		this.list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Card getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = new Item_Blog(context);
		}
		((Item_Blog) converView).updateUI(getItem(position).getBlog(), getItem(position).getUpper(), true);
		return converView;
	}

}
