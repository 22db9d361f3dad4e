/*
 * Renders a combined message whose title, content and image come from a JSON string in the
 * message's "extDo" attribute. updateUI parses it into Ext and shows or hides each view by whether
 * its field is empty. The click listener parses the same attribute again to open its link, and the
 * long-click dialog offers deleting the bubble or copying the text.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.DeletePaopaoEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 
 * 聊天 合并消息 --- 泡泡
 * 
 */
public abstract class Item_PaopaoCombine extends Item_Paopao {

	protected ImageView ivImage;
	protected TextView tvTitle;
	protected TextView tvContent;

	public Item_PaopaoCombine(Context context) {
		super(context);
	}

	public Item_PaopaoCombine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		tvContent = (TextView) findViewById(R.id.tvContent);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		tvTitle = (TextView) findViewById(R.id.tvTitlle);
	}

	@Override
	public void updateUI(final List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);

		// 显示气泡内容
		final String extString = getMessage().getStringAttribute("extDo", "");
		// A fresh Ext is passed as the fallback for the parse; its fields are read with length()
		// below, so they must not be null.
		final Ext ext = JsonUtil.Json2T(extString, Ext.class, new Ext());

		if (ext.getTitle().length() == 0) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			SpannableString span = StringUtil.stringToSpannableString(
					ext.getTitle(), getContext(), 16);
			tvTitle.setText(span, TextView.BufferType.SPANNABLE);
		}

		
		if (ext.getContent().length() == 0) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
			SpannableString span = StringUtil.stringToSpannableString(
					ext.getContent(), getContext(), 16);
			tvContent.setText(span, TextView.BufferType.SPANNABLE);
		}

		// This overrides the content visibility set just above: content equal to the title is
		// hidden, so title "Hi" with content "Hi" shows only the title.
		if (ext.getContent().length() == 0 || ext.getTitle().equals(ext.getContent())) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
		}

		if (ext.getImageUrl().length() == 0) {
			ivImage.setVisibility(View.GONE);
		} else {
			ivImage.setVisibility(View.VISIBLE);
			ImageDisplayUtil.displaySquareSmall(ivImage,
					ext.getImageUrl());
		}

	}

	@Override
	protected String[] giveOperateStringArray() {
		// The long-click handler matches the chosen item by these exact labels, so a label change
		// must be made in both places.
		return new String[] { "删除气泡", "复制文字" };
	}

	@Override
	public OnClickListener givePaoPaoClickListener(EMMessage msg) {
		// Parsed from the message passed at bind time, so the link stays fixed until the next
		// updateUI.
		Ext ext = JsonUtil
				.Json2T(msg.getStringAttribute("extDo", ""),
						Ext.class, new Ext());
		return ListenerFactory.createShareSmartListner(getContext(),
				ext.getDoUrl());
	}

	@Override
	protected OnLongClickListener givePaoPaoLongClickListener(EMMessage msg) {
		return new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(getContext()).setItems(
						giveOperateStringArray(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Labels are compared rather than indexes, so reordering the array
								// keeps each action working.
								if (giveOperateStringArray()[which]
										.equals("删除气泡")) {
									// getMessage and position are read when the item is tapped, so
									// they reflect the row's current binding; the unread count
									// update is posted after the delete event.
									AppManager.getOtto().post(
											new DeletePaopaoEvent(getMessage()
													.getMsgId(), position));
									AppManager.getOtto().post(
											new UnreadCountUpdateEvent());
								} else if(giveOperateStringArray()[which]
										.equals("复制文字")){
									// Copies what is displayed, title then content, with text tags
									// removed; hidden views are skipped as they may still hold text
									// from an earlier bind.
									String paste = StringUtil.removeTextTag(
											(tvTitle.getVisibility() == View.VISIBLE ? tvTitle.getText().toString() : "")
											+ (tvContent.getVisibility() == View.VISIBLE ? tvContent.getText().toString() : ""));
									ClipboardManager cmb = (ClipboardManager) (tvContent.getContext()
											.getSystemService(Context.CLIPBOARD_SERVICE));
									cmb.setText(paste);
									DoUtil.showToast(tvContent.getContext(), "文字已经复制到剪贴板");
								}
							}
						}).create().show();

				// Returning true consumes the long press.
				return true;
			}
		};
	}

}
