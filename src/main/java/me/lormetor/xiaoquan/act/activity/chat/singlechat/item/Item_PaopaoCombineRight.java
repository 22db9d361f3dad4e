/*
 * Sent-message variant of Item_PaopaoCombine: it supplies only the right layout resource and
 * reports the head on the right; everything else is inherited.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoCombineRight extends Item_PaopaoCombine {

	public Item_PaopaoCombineRight(Context context) {
		super(context);
	}

	public Item_PaopaoCombineRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_combine_right;
	}

	@Override
	public boolean headRight() {
		// Head on the right, for sent messages.
		return true;
	}
}
