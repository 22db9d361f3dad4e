/*
 * Describes a request to write a comment: the target blog, user and comment ids, a nickname to
 * display, a vertical pixel position and a callback. Item_Blog and Item_BlogComment post it with
 * the tapped view's bottom edge as top.
 */
package me.lormetor.xiaoquan.act.event;

public class WantToCmtEvent {
    long objBlogId;
    long objUserId;
    /**
     * Item_Blog passes 0 here when the blog itself, not a comment, is the target.
     */
    long objCmtId;
    String objNick;
    /**
     * Window y-coordinate of the tapped view's bottom edge, computed by the posting views.
     */
    int top;
    ItemCallback itemCallback;

    public WantToCmtEvent(long objBlogId, long objUserId, long objCmtId, String objNick, int top, ItemCallback itemCallback) {
        this.objBlogId = objBlogId;
        this.objUserId = objUserId;
        this.objCmtId = objCmtId;
        this.objNick = objNick;
        this.top = top;
        this.itemCallback = itemCallback;
    }

    public ItemCallback getItemCallback() {
        return itemCallback;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public long getObjBlogId() {
        return objBlogId;
    }

    public void setObjBlogId(long objBlogId) {
        this.objBlogId = objBlogId;
    }

    public long getObjUserId() {
        return objUserId;
    }

    public void setObjUserId(long objUserId) {
        this.objUserId = objUserId;
    }

    public long getObjCmtId() {
        return objCmtId;
    }

    public void setObjCmtId(long objCmtId) {
        this.objCmtId = objCmtId;
    }

    public String getObjNick() {
        return objNick;
    }

    public void setObjNick(String objNick) {
        this.objNick = objNick;
    }

    public int gettop() {
        return top;
    }

    public void settop(int top) {
        this.top = top;
    }

    /**
     * Receives the submitted text and the new comment's id; Item_BlogComment's version appends the
     * reply locally, while Item_Blog's version does nothing.
     */
    public interface ItemCallback {
        void onSucc(String content, long commentId);

    }
}
