/*
 * Pairs a chat conversation type with the id of the object it refers to; both are set once in the
 * constructor and have no setters.
 */
package me.lormetor.xiaoquan.model;

import com.easemob.chat.EMConversation.EMConversationType;

public class InterChat {
	private long objId;
	private EMConversationType chatType;
	public InterChat(EMConversationType chatType,long objId){
		this.chatType=chatType;
		this.objId=objId;
	}
	public long getObjId() {
		return objId;
	}
	public EMConversationType getChatType() {
		return chatType;
	}
	
}
