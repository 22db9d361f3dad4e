/*
 * A search-result row that reuses the at-item layout with its checkbox hidden, showing a user's
 * round avatar and display name. A tap anywhere on the row passes that user to the callback's
 * searchAdd, so setCallback has to be called before the first tap.
 */
package me.lormetor.xiaoquan.act.activity.commom.at.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class Search_Item extends FrameLayout {

	private ImageView head;

	private TextView name;

	private ImageView divider;

	private CheckBox check;

	private AtActivity.AtCallBack callback;

	public Search_Item(Context context) {
		super(context);
		initUI();
	}

	private void initUI() {
		inflate(getContext(), R.layout.layout_at_item, this);
		head = (ImageView) findViewById(R.id.at_head);
		name = (TextView) findViewById(R.id.at_name);
		check = (CheckBox) findViewById(R.id.at_check);
		divider = (ImageView) findViewById(R.id.at_divider);
		// The checkbox is hidden because picking a user here is done by tapping the whole row, not
		// by a checked state.
		check.setVisibility(View.GONE);
	}

	public void updateUI(final User user) {
		ImageDisplayUtil.displayCircle(head, user.getThumbHeadImage()
				.getImageUrl());
		name.setText(user.getShowName());
		// Each call replaces the row's listener, so a reused row reports the user it was most
		// recently bound to.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.searchAdd(user);
			}
		});
	}

	public void showDivider(boolean show) {
		if (show) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}

	public void setCallback(AtActivity.AtCallBack callback2) {
		callback = callback2;
	}

}
