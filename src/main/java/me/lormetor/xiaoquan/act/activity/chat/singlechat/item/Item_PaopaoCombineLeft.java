/*
 * Received-message variant of Item_PaopaoCombine: it supplies only the left layout resource and
 * reports the head on the left; everything else is inherited.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoCombineLeft extends Item_PaopaoCombine {

	public Item_PaopaoCombineLeft(Context context) {
		super(context);
	}

	public Item_PaopaoCombineLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_combine_left;
	}

	@Override
	public boolean headRight() {
		// Head on the left, for received messages.
		return false;
	}
}
