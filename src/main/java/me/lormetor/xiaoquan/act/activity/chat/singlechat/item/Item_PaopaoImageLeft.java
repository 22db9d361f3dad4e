/*
 * Left-aligned image bubble: it supplies the left image layout and reports the head on the left,
 * so in group chats Item_Paopao can show the sender's name and teacher tag.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoImageLeft extends Item_PaopaoImage {

	public Item_PaopaoImageLeft(Context context) {
		super(context);
	}

	public Item_PaopaoImageLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ViewGroup giveFakeGrid() {
		return (ViewGroup) findViewById(R.id.fakeGrid);
	}

	@Override
	public boolean headRight() {
		return false;
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_image_left;
	}

}
