/*
 * Represents a comment with its author, the user it addresses, a like count and liked state, and
 * child comments of the same type, forming a tree. Object and list getters create and store an
 * empty value on the first null read, so callers may add to them directly. Scalar getters
 * normalize through tokay.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.StringUtil;

public class DCComment extends DoObject {
    private long commentId;
    private String content;
    private User author;
    private User objUser;
    /**
     * isLiked is returned as stored, without tokay.
     */
    private int isLiked;
    private long createtime;
    private int likeCount;
    /**
     * Replies to this comment; each child may hold its own children.
     */
    private List<DCComment> childCommentList;

    public long getCommentId() {
        // The long is boxed to Long for tokay, so -65535 or -65520 reads back as 0.
        return tokay(commentId);
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return tokay(content);
    }

    public String getRealContent() {
        // Works on the normalized content, so StringUtil never receives null here.
        return StringUtil.getRealContent(getContent());
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getAuthor() {
        if (author == null) {
            author = new User();
        }
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public User getObjUser() {
        if (objUser == null) {
            objUser = new User();
        }
        return objUser;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setObjUser(User objUser) {
        this.objUser = objUser;
    }

    public long getCreatetime() {
        return tokay(createtime);
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getLikeCount() {
        return tokay(likeCount);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<DCComment> getChildCommentList() {
        if (childCommentList == null) {
            childCommentList = new ArrayList<DCComment>();
        }
        return childCommentList;
    }

    public void setChildCommentList(List<DCComment> childCommentList) {
        this.childCommentList = childCommentList;
    }
}
