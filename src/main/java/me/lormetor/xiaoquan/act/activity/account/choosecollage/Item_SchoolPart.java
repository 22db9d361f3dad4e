/*
 * Row view for one school part, showing its first letter and display text. updateUI hides or shows
 * the letter header and its divider, so that consecutive rows under the same letter appear as a
 * single group.
 */
package me.lormetor.xiaoquan.act.activity.account.choosecollage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.SchoolPart;

public class Item_SchoolPart extends LinearLayout {
	TextView tvFirstLetter;
	TextView tvSchoolName;
	ImageView ivLetterDivide;

	public Item_SchoolPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public Item_SchoolPart(Context context) {
		super(context);
		initUI();
	}

	/**
	 * Both constructors call this, so the three child views are always set before updateUI runs.
	 */
	public void initUI() {
		inflate(getContext(), R.layout.item_choose_school, this);
		tvFirstLetter = (TextView) findViewById(R.id.tvFirstLetter);
		tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
		ivLetterDivide = (ImageView) findViewById(R.id.ivLetterDivide);
	}

	public void updateUI(SchoolPart schoolPartDo, boolean isVisible) {
		tvFirstLetter.setText(schoolPartDo.getFirstLetter());
		tvSchoolName.setText(schoolPartDo.getStringA());
		// GONE rather than INVISIBLE, so a row with no header also takes up no space for it.
		if (!isVisible) {
			tvFirstLetter.setVisibility(View.GONE);
			ivLetterDivide.setVisibility(View.GONE);
		} else {
			tvFirstLetter.setVisibility(View.VISIBLE);
			ivLetterDivide.setVisibility(View.VISIBLE);
		}
	}
}
