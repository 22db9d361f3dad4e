/*
 * Sorts chat conversations by the time of their last message, newest first. Conversations that are
 * null or have no last message go after all the others, and two such conversations compare as
 * equal. The raw Comparator is meant for lists holding only conversation objects.
 */
package me.lormetor.xiaoquan.util;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

public class ConversationComparator implements Comparator {

	public int compare(Object object1, Object object2) {
		int result = 0;
		EMConversation conversation1 = (EMConversation) object1;
		EMConversation conversation2 = (EMConversation) object2;
		// The outer test is false only when neither side has a last message, so result stays 0 and
		// their relative order is left alone.
		if ((conversation1 != null && conversation1.getLastMessage() != null)
				|| (conversation2 != null && conversation2.getLastMessage() != null)) {
			if (conversation1 != null && conversation1.getLastMessage() != null) {
				if (conversation2 != null && conversation2.getLastMessage() != null) {
					if (conversation1.getLastMessage().getMsgTime() != conversation2.getLastMessage()
							.getMsgTime()) {
						// Reversed order: times 200 and 100 give -1, so the conversation at 200
						// sorts ahead of the one at 100.
						result = conversation1.getLastMessage().getMsgTime() > conversation2.getLastMessage()
								.getMsgTime() ? -1 : 1;
					}
				} else {
					result = -1;
				}
			} else {
				result = 1;
			}
		}
		return result;
	}
}
