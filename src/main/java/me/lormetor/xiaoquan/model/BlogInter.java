/*
 * Bundles a post with the nickname and id used for a comment target and a flag for opening the
 * keyboard. It is a plain holder with no null handling, and its only constructor takes all four
 * values.
 */
package me.lormetor.xiaoquan.model;

public class BlogInter {
    String cmbObjNick;
    /**
     * Primitive long, so it cannot be null and is set by the constructor.
     */
    long cmtObjId;
    boolean isOpenKeyboard;
    Blog blog;

    public BlogInter(String cmbObjNick, long cmtObjId, boolean isOpenKeyboard, Blog blog) {
        this.cmbObjNick = cmbObjNick;
        this.cmtObjId = cmtObjId;
        this.isOpenKeyboard = isOpenKeyboard;
        this.blog = blog;
    }

    public String getCmbObjNick() {
        return cmbObjNick;
    }

    public void setCmbObjNick(String cmbObjNick) {
        this.cmbObjNick = cmbObjNick;
    }

    public long getCmtObjId() {
        return cmtObjId;
    }

    public void setCmtObjId(long cmtObjId) {
        this.cmtObjId = cmtObjId;
    }

    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    public void setOpenKeyboard(boolean openKeyboard) {
        isOpenKeyboard = openKeyboard;
    }

    public Blog getBlog() {
        return blog;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }
}
