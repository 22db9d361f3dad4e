/*
 * Opens chat screens once the chat client is logged in. The target conversation goes into GSession
 * as an InterChat before ChatActivity starts, and at most a type extra travels in the Intent. When
 * the client is not logged in, each jump starts a login attempt and shows an offline toast instead
 * of opening the chat, so the user must tap again once login completes.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.constants.GSession;
import me.lormetor.xiaoquan.model.InterChat;
import me.lormetor.xiaoquan.util.DoUtil;

public class ListenerFactory_Chat {

	
	public static void jumpGroupChat(final Context ctx, long groupkey){
		// 讨论组
		if (EMChat.getInstance().isLoggedIn()) {
			// Group chats carry no type extra, unlike single chats, which set type 3.
			GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.GroupChat, groupkey));
			Intent it = new Intent(ctx, ChatActivity.class);
			ctx.startActivity(it);
		} else {
			// 去登录
			login();
			DoUtil.showToast(ctx, "你处于离线状态，无法登录聊天服务器");
			return;
		}
	}
	
	/**
	 * 跳转单独聊天
	 * @param ctx
	 * @param userId
	 */
	public static void jumpSingleChat(final Context ctx,long userId){
		if (EMChat.getInstance().isLoggedIn()) {
			// userId is boxed to Long for equals, and a match blocks chatting with oneself.
			if (AccountManager.getUser().getUserId().equals(userId)) {
				DoUtil.showToast(ctx, "你无法和自己聊天");
			} else {
				GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.Chat,userId));
				Intent it = new Intent(ctx, ChatActivity.class);
				it.putExtra("type", 3);
				ctx.startActivity(it);
			}
		} else {
			// 去登录
			login();
			DoUtil.showToast(ctx, "你处于离线状态，无法登录聊天服务器");
			return;
		}
	}
	
	/**
	 * 跳转单独聊天
	 * @param ctx
	 * @param userId
	 */
	public static void jumpSuggestion(final Context ctx,long userId){
		// Same steps as jumpSingleChat, including the type 3 extra.
		if (EMChat.getInstance().isLoggedIn()) {
			if (AccountManager.getUser().getUserId().equals(userId)) {
				DoUtil.showToast(ctx, "你无法和自己聊天");
			} else {
				GSession.getSession().putInterChat(new InterChat(EMConversation.EMConversationType.Chat,userId));
				Intent it = new Intent(ctx, ChatActivity.class);
				it.putExtra("type", 3);
				ctx.startActivity(it);
			}
		} else {
			// 去登录
			login();
			DoUtil.showToast(ctx, "你处于离线状态，无法登录聊天服务器");
			return;
		}
	}
	
	
	/**
	 * 聊天登陆
	 */
	public static void login(){
		// Logs in with the user's id as the username. On success it loads all groups and
		// conversations. Errors are ignored, so a failed login leaves the user offline with no
		// further message.
		EMChatManager.getInstance().login(
				AccountManager.getUser().getUserId()+"", "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {

					@Override
					public void onSuccess() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
					}

					@Override
					public void onProgress(int arg0, String arg1) {

					}

					@Override
					public void onError(int arg0, String arg1) {

					}
				});
	}
}
