/*
 * Received-message variant of Item_PaopaoTxt: it supplies only the left layout resource and
 * reports the head on the left; everything else is inherited.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoTxtLeft extends Item_PaopaoTxt {

	public Item_PaopaoTxtLeft(Context context) {
		super(context);
	}

	public Item_PaopaoTxtLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_txt_left;
	}

	@Override
	public boolean headRight() {
		// Head on the left, for received messages.
		return false;
	}
}
