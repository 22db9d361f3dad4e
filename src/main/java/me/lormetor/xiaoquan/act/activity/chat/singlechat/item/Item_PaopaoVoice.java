/*
 * Base for voice bubbles. updateUI shows the recording length in seconds, widens the bubble in
 * proportion to it, and picks the animated or still speaker icon by checking
 * VoicePlayClickListener's static playing state against this message id. A tap hands the message
 * to a VoicePlayClickListener whose callback swaps the icon and animation, posts a list refresh
 * and hides ivState when the message is marked read. A long press offers only deletion. Subclasses
 * give the layout, the side and both icon resources.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.DeletePaopaoEvent;
import me.lormetor.xiaoquan.act.event.RefreshListViewEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.listener.VoicePlayClickListener;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * 聊天消息列表item的展现
 */
public abstract class Item_PaopaoVoice extends Item_Paopao {

	protected ImageView ivVoice;   // 显示那个语音小喇叭的img
	protected TextView tvContent;  // 显示用几秒录音的TextView
	/**
	 * Assigned only when the play animation starts, either in updateUI or in showAnimation.
	 */
	protected AnimationDrawable voiceAnimation;

	public Item_PaopaoVoice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Item_PaopaoVoice(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void updateUI(List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);

		VoiceMessageBody msgBody = (VoiceMessageBody) getMessage().getBody();
		// Integer division drops the remainder, so 1999 ms shows 1s and anything under 1000 ms
		// gives 0.
		int len = msgBody.getLength()/1000; //拿到录音长度，单位为秒
		// For recordings under a second neither the text nor the bubble width is touched.
		if(len>0){
			tvContent.setText(len + "s");
			int maxWidth = DensityUtil.getWidth()-DensityUtil.dip2px(124);
			ViewGroup.LayoutParams lp = paopaoLayout.getLayoutParams();
			// The width is a third of maxWidth plus the other two thirds scaled by len/20,
			// evaluated left to right in ints. With maxWidth 600 and len 5 it is 200 + 1200/3*5/20
			// = 200 + 100 = 300. A len of 20 gives 600, and longer recordings exceed that and are
			// clamped below.
			lp.width = maxWidth/3+maxWidth*2/3*len/20;/*20的含义是20s,即如果20秒的录音设置是maxLen的宽度*/
			if(lp.width>maxWidth){
				lp.width = maxWidth;
			}
			paopaoLayout.setLayoutParams(lp);
			this.invalidate();
		}

		// 设置播放语音那个气泡的匹配是正在播放 还是正常状态
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.playMsgId != null && VoicePlayClickListener.playMsgId.equals(getMessage().getMsgId())) {
			ivVoice.setImageResource(giveVoicePlayImageResId());
			// The play resource must be an AnimationDrawable or this cast fails.
			voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
			voiceAnimation.start();
		} else {
			ivVoice.setImageResource(giveVoiceNormalImageResId());
		}
	}
	
	@Override
	public View.OnClickListener givePaoPaoClickListener(EMMessage msg) {
		return new VoicePlayClickListener(msg, new VoicePlayClickListener.CallBack() {
			@Override
			public void stopPlay(EMMessage msg) {
				voiceAnimation.stop();
				ivVoice.setImageResource(giveVoiceNormalImageResId());
			}
			@Override
			public void notifyDataChanged() {
				// Asks the list to refresh through the Otto bus instead of changing this row
				// directly.
				AppManager.getOtto().post(new RefreshListViewEvent(false, -1));
			}
			@Override
			public void setVoiceRead() {
				ivState.setVisibility(View.GONE);
			}
			@Override
			public void showAnimation() {
				ivVoice.setImageResource(giveVoicePlayImageResId());
				voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
				voiceAnimation.start();
			}
		});
	}

	@Override
	protected OnLongClickListener givePaoPaoLongClickListener(EMMessage msg) {
		return new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 弹出删除操作的提示框
				new AlertDialog.Builder(Item_PaopaoVoice.this.getContext()).setItems(giveOperateStringArray(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (giveOperateStringArray()[which].equals("删除气泡")) {// 点击删除
							AppManager.getOtto().post(new DeletePaopaoEvent(getMessage().getMsgId(), position));
							AppManager.getOtto().post(new UnreadCountUpdateEvent());
						}
					}
				}).create().show();
				return true;
			}
		};
	}

	@Override
	protected String[] giveOperateStringArray() {
		return new String[]{"删除气泡"};
	}

	protected abstract int giveVoicePlayImageResId();

	protected abstract int giveVoiceNormalImageResId();

}
