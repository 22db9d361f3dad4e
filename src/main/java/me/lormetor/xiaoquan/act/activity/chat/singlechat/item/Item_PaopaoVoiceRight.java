/*
 * Sent-side voice bubble: it supplies the right-hand layout, reports headRight as true, and gives
 * the right-facing play animation and still icon. It leaves ivState as the base sets it and does
 * no listened check.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoVoiceRight extends Item_PaopaoVoice {

	public Item_PaopaoVoiceRight(Context context) {
		super(context);
	}

	public Item_PaopaoVoiceRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_voice_right;
	}

	@Override
	public boolean headRight() {
		return true;
	}

	@Override
	protected int giveVoicePlayImageResId() {
		return R.drawable.anim_im_voice_playing_right;
	}

	@Override
	protected int giveVoiceNormalImageResId() {
		return R.drawable.im_voicemessage2_playing_3;
	}

}
