/*
 * Received-side voice bubble. It supplies the left layout and icons. After the base updateUI it
 * shows ivState while the message has not been listened to and hides it once it has. The play
 * callback's setVoiceRead hides the same view as soon as playback marks the message read.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.easemob.chat.EMMessage;

import java.util.List;

import me.lormetor.xiaoquan.R;

public class Item_PaopaoVoiceLeft extends Item_PaopaoVoice {

	public Item_PaopaoVoiceLeft(Context context) {
		super(context);
	}

	public Item_PaopaoVoiceLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_voice_left;
	}

	@Override
	public boolean headRight() {
		return false;
	}

	@Override
	public void updateUI(List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);
		// This runs after super.updateUI, so the visibility set here is the final one for ivState.
		if (getMessage().isListened()) {// 这里是已读状态的设置
			// 隐藏语音消息的已读状态
			ivState.setVisibility(View.GONE);
		} else {
			// 显示语音消息的已读状态
			ivState.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 返回语音播放时的动画资源ID
	 */
	@Override
	protected int giveVoicePlayImageResId() {
		return R.drawable.anim_im_voice_playing_left;
	}

	/**
	 * 返回未播放时的图片资源ID
	 */
	@Override
	protected int giveVoiceNormalImageResId() {
		return R.drawable.im_voicemessage_playing_3;
	}
}
