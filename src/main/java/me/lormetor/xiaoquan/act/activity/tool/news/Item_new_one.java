/*
 * Row view for one service entry. It inflates its layout once at construction, and updateUI then
 * fills the circular icon, name and text from a Service.
 */
package me.lormetor.xiaoquan.act.activity.tool.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.Service;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class Item_new_one extends RelativeLayout {

	private Context context;
	private TextView tvName, tvFunction;
	private Button btFoucs;
	private ImageView ivHead;

	public Item_new_one(Context context) {
		super(context);
		this.initUI();
	}

	public Item_new_one(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initUI();
	}

	/**
	 * Called from both constructors, so the three views are looked up before any updateUI call.
	 */
	public void initUI() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_news_item2, this);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tvName = (TextView) findViewById(R.id.tvName);
		tvFunction = (TextView) findViewById(R.id.tvFunction);
	}

	/**
	 * Expects a non-null service; each call overwrites the icon and both texts.
	 */
	public void updateUI(Service service) {
		ImageDisplayUtil.displayCircle(ivHead, service.getIcon());
		tvName.setText(service.getName());
		tvFunction.setText(service.getText());
	}

}
