/*
 * Records one message about a blog: the blog id, a type, new and source content strings, a time,
 * and the sending user. Getters pass values through tokay, so null or the sentinel numbers read
 * back as 0 or empty.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class DCBlogMsg extends DoObject {
	private long blogId;
	private String newObject;
	private String sourceObject;
	private Long msgId;
	private int type;
	private Long createtime;
	private User fromUser;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public String getNewObject() {
		return tokay(newObject);
	}

	public void setNewObject(String newObject) {
		this.newObject = newObject;
	}

	public String getSourceObject() {
		return tokay(sourceObject);
	}

	public void setSourceObject(String sourceObject) {
		this.sourceObject = sourceObject;
	}

	public Long getMsgId() {
		return tokay(msgId);
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public Long getCreatetime() {
		return tokay(createtime);
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		// The int is boxed to Integer, so a stored -65520 or -65535 still reads as 0.
		return tokay(type);
	}

	public void setType(int type) {
		this.type = type;
	}

	public User getFromUser() {
		// The default User is stored, so later calls, and any edits made to it, act on the same
		// object.
		if(fromUser == null)
			fromUser = new User();
		return fromUser;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}
}
