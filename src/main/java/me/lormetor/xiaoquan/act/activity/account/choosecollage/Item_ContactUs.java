/*
 * Row view for the extra last list entry, filled from the item_no_school layout; each constructor
 * inflates that layout into this view.
 */
package me.lormetor.xiaoquan.act.activity.account.choosecollage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.R;

public class Item_ContactUs extends LinearLayout {


	public Item_ContactUs(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public Item_ContactUs(Context context) {
		super(context);
		initUI();
	}


	public void initUI() {
		inflate(getContext(), R.layout.item_no_school, this);

	}

}
