/*
 * Base for text chat bubbles. updateUI converts the body text into a SpannableString at size 16
 * through StringUtil and shows it in tvContent. A long press offers delete and copy, and no tap
 * action is supplied. Concrete subclasses give the layout and side.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.DeletePaopaoEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 文本类型消息
 */
public abstract class Item_PaopaoTxt extends Item_Paopao {

	protected TextView tvContent;// 文本显示的地方

	public Item_PaopaoTxt(Context context) {
		super(context);
	}

	public Item_PaopaoTxt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		// tvContent is resolved only here, so init must come before updateUI or setText hits null.
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void updateUI(List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);

		TextMessageBody txtBody = (TextMessageBody) getMessage().getBody();
		// The SPANNABLE buffer type below keeps the spans that StringUtil builds when the text is
		// set.
		SpannableString span = StringUtil.stringToSpannableString(txtBody.getMessage(), getContext(), 16);

		tvContent.setText(span, TextView.BufferType.SPANNABLE);
	}
		
	@Override
	protected OnClickListener givePaoPaoClickListener(EMMessage msg) {
		// Returning null means text bubbles supply no tap action of their own.
		return null;
	}
	
	@Override
	protected OnLongClickListener givePaoPaoLongClickListener(EMMessage msg) {
		return new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 弹出删除和复制操作的提示框
				new AlertDialog.Builder(Item_PaopaoTxt.this.getContext())
						.setItems(giveOperateStringArray(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (giveOperateStringArray()[which].equals("删除气泡")) {// 点击删除
							// Deletion is not done here: the message id and position go out on the
							// Otto bus, followed by an unread-count refresh event, for whatever
							// subscribes.
							AppManager.getOtto().post(new DeletePaopaoEvent(getMessage().getMsgId(), position));
							AppManager.getOtto().post(new UnreadCountUpdateEvent());
						}else if(giveOperateStringArray()[which].equals("复制文字")){// 点击复制内容
							// removeTextTag runs on the rendered text, so the clipboard gets the
							// visible string with tags stripped rather than the raw body.
							String paste = StringUtil.removeTextTag(tvContent.getText().toString());
							ClipboardManager cmb = (ClipboardManager) tvContent.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					        cmb.setText(paste);
					        DoUtil.showToast(tvContent.getContext(), "文字已经复制到剪贴板");
						}
					}
				}).create().show();
				return true;
			}
		};
	}

	@Override
	protected String[] giveOperateStringArray() {
		return new String[]{"删除气泡","复制文字"};
	}


}
