/*
 * Shows one course as a row with an icon, a name and a time text. initUI inflates the row's
 * layout, and updateUI then fills it from a Course and sets what a tap does. Both constructors
 * call initUI, so the views exist before updateUI runs.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.mycourse;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.course.dianming.DianmingActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.widget.drawable.HeadDrawable;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class Item_course extends RelativeLayout {

	private ImageView ivHead;
	private TextView tvName;
	private TextView tvFunction;

	public Item_course(Context context) {
		super(context);
		initUI();
	}

	public Item_course(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	/**
	 * Inflates into this layout itself, so the views found next are children of this row.
	 */
	public void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_mycourse_item, this);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tvName = (TextView) findViewById(R.id.tvName);
		tvFunction = (TextView) findViewById(R.id.tvFunction);

	}

	public void updateUI(final Course course,final boolean isDianming) {
		// When the image URL is empty, a generated head drawable is built from the icon name at
		// 48dp in the yellow3 colour; otherwise the image is loaded from the URL as a circle.
		if (course.getIcon().getImageUrl().length() == 0) {
			HeadDrawable mHeadDrawable = new HeadDrawable(course.getIconName(), DensityUtil.dip2px(48), getResources().getColor(R.color.yellow3));
			ivHead.setImageDrawable(mHeadDrawable);
		} else {
			ImageDisplayUtil.displayCircle(ivHead, course.getIcon().getImageUrl());
		}
		tvName.setText(course.getName());
		tvFunction.setText(course.getSmartTimeString());
		// The listener is replaced on each updateUI, so a tap always acts on the latest course. In
		// dianming mode it opens DianmingActivity with a courseId extra; otherwise it opens the
		// course's group chat by its group key.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDianming){
					Intent it = new Intent(getContext(), DianmingActivity.class);
					it.putExtra("courseId",course.getCourseId());
					getContext().startActivity(it);
				}else{
					ListenerFactory_Chat.jumpGroupChat(getContext(),course.getGroupkey());
				}
			}
		});

	}
}
