/*
 * A list row that shows one user's round avatar, display name and a checkbox, plus an optional
 * divider. The constructor inflates the shared at-item layout and caches its views. updateUI fills
 * them for a given user and rewires the checkbox, whose taps are reported to the
 * AtActivity.AtCallBack given through setCallback.
 */
package me.lormetor.xiaoquan.act.activity.commom.at.item;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class AtMan_item extends FrameLayout {

	private ImageView head;

	private TextView name;

	private ImageView divider;

	private CheckBox check;

	private AtActivity.AtCallBack callback;

	public AtMan_item(Context context) {
		super(context);
		initUI();
	}

	private void initUI() {
		inflate(getContext(), R.layout.layout_at_item, this);
		head = (ImageView) findViewById(R.id.at_head);
		name = (TextView) findViewById(R.id.at_name);
		check = (CheckBox) findViewById(R.id.at_check);
		divider = (ImageView) findViewById(R.id.at_divider);

	}

	/**
	 * The box is set with setChecked, which does not fire the click listener, so rebinding a row
	 * never calls addUser or cancelUser.
	 */
	public void updateUI(final User user, boolean isCheck) {
		ImageDisplayUtil.displayCircle(head, user.getThumbHeadImage()
				.getImageUrl());
		name.setText(user.getShowName());
		if (isCheck) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}

		check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so isChecked gives the new state:
				// checked means the user was just selected, unchecked means just deselected.
				if (check.isChecked()) {
					Log.v("atspan", user.getUserId() + "add==");
					callback.addUser(user);
				} else {
					Log.v("atspan", user.getUserId() + "cancel==");
					callback.cancelUser(user);
				}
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
