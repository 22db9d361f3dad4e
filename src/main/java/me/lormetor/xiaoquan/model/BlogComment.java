/*
 * Represents a reply under a post, with ids for the comment, its post and the comment it answers,
 * a reply time and two users. Ids, time and content go through tokay. Both user getters create and
 * store a User on first access, so the returned author or objUser can be edited in place.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class BlogComment extends DoObject {

    private Long commentId;
    private String content;//评论内容
    private User author;//作者
    private User objUser;//@好友
    private Long createtime;//回复时间
    private Long blogId;//所属的帖子id
    private Long objCommentId;//@评论id

    public Long getCommentId() {
        return tokay(commentId);
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return tokay(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getAuthor() {
        // Unlike Blog.getAuthor, the new User is kept in the field, so a second call returns the
        // same object; getObjUser works the same way.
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

    public void setObjUser(User objUser) {
        this.objUser = objUser;
    }

    public Long getCreatetime() {
        return tokay(createtime);
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getBlogId() {
        return tokay(blogId);
    }

    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    public Long getObjCommentId() {
        return tokay(objCommentId);
    }

    public void setObjCommentId(Long objCommentId) {
        this.objCommentId = objCommentId;
    }

}
