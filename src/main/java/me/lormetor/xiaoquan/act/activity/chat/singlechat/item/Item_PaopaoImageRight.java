/*
 * Right-aligned image bubble: it supplies the right image layout and reports the head on the
 * right, so Item_Paopao leaves the sender's name and teacher tag hidden.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoImageRight extends Item_PaopaoImage {

	public Item_PaopaoImageRight(Context context) {
		super(context);
	}

	public Item_PaopaoImageRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ViewGroup giveFakeGrid() {
		return (ViewGroup) findViewById(R.id.fakeGrid);
	}

	@Override
	public boolean headRight() {
		return true;
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_image_right;
	}
}
