/*
 * Renders a chat message with a text body as a plain tip bubble, used for messages that no other
 * item type recognises. updateUI runs the base setup first, then puts the body text into
 * tvContent; text that starts with the old-format prefix is replaced by a fixed notice. A tap runs
 * a listener built from the URL in the message's "extDo" JSON attribute. A long press opens a
 * dialog built from giveOperateStringArray that either posts delete and unread-count events or
 * copies the shown text. init must run before updateUI so that tvContent is bound.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 展现消息的TIP，无法被识别出的消息，就归于TIP里面
 */
public class Item_PaopaoTip extends Item_PaopaoBase {

	protected TextView tvContent;// 文本显示的地方

	public Item_PaopaoTip(Context context) {
		super(context);
	}

	public Item_PaopaoTip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void updateUI(List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);

		// The cast assumes the body is a TextMessageBody; any other body type throws
		// ClassCastException here.
		TextMessageBody txtBody = (TextMessageBody) getMessage().getBody();
		String content = txtBody.getMessage();
		if(content.startsWith("lovePYZ")){//意味着接到的是低版本的消息，因为低版本的TIP的格式是这样的
			content = "低版本发来的消息，无法解析，赶快提醒对方更新吧~";
		}

		tvContent.setText(content);
	}

	@Override
	protected int giveLayoutRes() {
		return R.layout.layout_im_paopao_tip;
	}

	@Override
	protected OnClickListener givePaoPaoClickListener(EMMessage msg) {
		// A missing attribute becomes "" and Json2T is given a fresh Ext as fallback, so getDoUrl
		// is read from that instance when parsing yields nothing.
		Ext ext=JsonUtil.Json2T(msg.getStringAttribute("extDo", ""),Ext.class, new Ext());
		return ListenerFactory.createShareSmartListner(getContext(), ext.getDoUrl());
	}

	@Override
	protected OnLongClickListener givePaoPaoLongClickListener(EMMessage msg) {
		return new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 弹出删除和复制操作的提示框
				new AlertDialog.Builder(Item_PaopaoTip.this.getContext())
						.setItems(giveOperateStringArray(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen entry is looked up again by index and compared by text, so
						// these literals must match giveOperateStringArray exactly.
						if (giveOperateStringArray()[which].equals("删除气泡")) {// 点击删除
							AppManager.getOtto().post(new DeletePaopaoEvent(getMessage().getMsgId(), position));
							AppManager.getOtto().post(new UnreadCountUpdateEvent());
						}else if(giveOperateStringArray()[which].equals("复制文字")){// 点击复制内容
							// Copies what the TextView shows, so for a replaced old-format message
							// the notice is copied, not the original body.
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
