/*
 * Static header view for the news list, inflated from its top layout with no data binding.
 */
package me.lormetor.xiaoquan.act.activity.tool.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.R;

public class Item_news_top extends LinearLayout {

	private Context context;

	public Item_news_top(Context context) {
		super(context);
		this.initUI();
	}

	public Item_news_top(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initUI();
	}

	/**
	 * Runs from each constructor, so the header content exists once the view is built.
	 */
	public void initUI() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_news_top, this);
	}

}
