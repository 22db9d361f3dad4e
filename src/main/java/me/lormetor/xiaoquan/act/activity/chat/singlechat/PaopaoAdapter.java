/*
 * Feeds a chat ListView with one row view per message, choosing the row class from the message
 * type, a JSON extension attribute and whether the message was sent or received. The list passed
 * in is kept by reference, so later changes to it show up once the adapter is notified. Each row
 * class receives the whole list and a position through updateUI and draws itself from them. The
 * adapter only chooses and recycles the row view.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoCombineLeft;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoCombineRight;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoImageLeft;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoImageRight;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoTip;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoTxtLeft;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoTxtRight;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoVoiceLeft;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.item.Item_PaopaoVoiceRight;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.JsonUtil;

public class PaopaoAdapter extends BaseAdapter {

	private List<EMMessage> msgList = null;
	private Context context = null;
	User person;

	public PaopaoAdapter(Context context, List<EMMessage> msgList, User user) {
		this.context = context;
		this.msgList = msgList;
		this.person = user;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the ListView shows no rows instead of failing.
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public EMMessage getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return msgList != null && position < msgList.size() ? msgList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so a row's id shifts when messages are inserted or
		// removed above it.
		return position;
	}

	/**
	 * Each branch reuses convertView only if it is already an instance of the wanted row class,
	 * and otherwise builds a new one, because the ListView may hand back a recycled view made for
	 * another kind of message.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EMMessage message = getItem(position);
		EMMessage.Type type = message.getType();

		if (type == EMMessage.Type.TXT) {
			// extDo holds JSON for an Ext. A missing attribute is read as an empty string, and a
			// null parse result is replaced by a default Ext so that extType can always be read.
			Ext ext = JsonUtil.Json2T(message.getStringAttribute("extDo", ""),
					Ext.class, new Ext());
			if (ext == null) {
				ext = new Ext();
			}

			int extType = ext.getExtType();
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			Log.v("aaaaaa", "body=" + txtBody.getMessage());
			Log.v("aaaaaa", "ext=" + message.getStringAttribute("extDo", ""));
			Log.v("aaaaaa", "type=" + extType);

			// Order matters: extType 100 is tested first for both directions, then 101 split by
			// direction, and only then the text prefix. A message with extType 100 or 101
			// therefore never reaches the plain text rows, even if its text starts with lovePYZ.
			if (extType == 100) {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoTip)) {
					Item_PaopaoTip view = new Item_PaopaoTip(context);
					convertView = view;
				}
				((Item_PaopaoTip) convertView).updateUI(msgList, position);
			} else if (message.direct == EMMessage.Direct.SEND
					&& extType == 101) {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoCombineRight)) {
					Item_PaopaoCombineRight view = new Item_PaopaoCombineRight(
							context);
					convertView = view;
				}
				((Item_PaopaoCombineRight) convertView).updateUI(msgList,
						position);
			} else if (message.direct == EMMessage.Direct.RECEIVE
					&& extType == 101) {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoCombineLeft)) {
					Item_PaopaoCombineLeft view = new Item_PaopaoCombineLeft(
							context);
					convertView = view;
				}
				((Item_PaopaoCombineLeft) convertView).updateUI(msgList,
						position);
			} else if (txtBody.getMessage().startsWith("lovePYZ")) {
				// Plain text beginning with lovePYZ uses the same row class as extType 100.
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoTip)) {
					Item_PaopaoTip view = new Item_PaopaoTip(context);
					convertView = view;
				}
				((Item_PaopaoTip) convertView).updateUI(msgList, position);
			} else {
				// Other text goes to the right-hand row when sent and the left-hand row when
				// received; any other direction leaves convertView as it came.
				if (message.direct == EMMessage.Direct.SEND) {
					if (convertView == null
							|| !(convertView instanceof Item_PaopaoTxtRight)) {
						Item_PaopaoTxtRight view = new Item_PaopaoTxtRight(
								context);
						convertView = view;
					}
					((Item_PaopaoTxtRight) convertView).updateUI(msgList,
							position);
				} else if (message.direct == EMMessage.Direct.RECEIVE) {
					if (convertView == null
							|| !(convertView instanceof Item_PaopaoTxtLeft)) {
						Item_PaopaoTxtLeft view = new Item_PaopaoTxtLeft(
								context);
						convertView = view;
					}
					((Item_PaopaoTxtLeft) convertView).updateUI(msgList,
							position);
				}
			}
		} else if (type == EMMessage.Type.VOICE) {
			// Voice and image messages split only on SEND, so every other direction uses the
			// left-hand row.
			if (message.direct == EMMessage.Direct.SEND) {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoVoiceRight)) {
					Item_PaopaoVoiceRight view = new Item_PaopaoVoiceRight(
							context);
					convertView = view;
				}
				((Item_PaopaoVoiceRight) convertView).updateUI(msgList,
						position);
			} else {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoVoiceLeft)) {
					Item_PaopaoVoiceLeft view = new Item_PaopaoVoiceLeft(
							context);
					convertView = view;
				}
				((Item_PaopaoVoiceLeft) convertView).updateUI(msgList, position);
			}
		} else if (type == EMMessage.Type.IMAGE) {
			if (message.direct == EMMessage.Direct.SEND) {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoImageRight)) {
					Item_PaopaoImageRight view = new Item_PaopaoImageRight(
							context);
					convertView = view;
				}
				((Item_PaopaoImageRight) convertView).updateUI(msgList,
						position);
			} else {
				if (convertView == null
						|| !(convertView instanceof Item_PaopaoImageLeft)) {
					Item_PaopaoImageLeft view = new Item_PaopaoImageLeft(
							context);
					convertView = view;
				}
				((Item_PaopaoImageLeft) convertView).updateUI(msgList, position);
			}
		}

		// A type with no branch above gets an empty LinearLayout when no recycled view was passed
		// in.
		if (convertView == null) {
			LinearLayout view = new LinearLayout(context);
			convertView = view;
		}
		return convertView;
	}

}
