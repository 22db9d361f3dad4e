/*
 * One row of the blog detail list: a type tag plus an untyped payload that is a Blog, a DCComment
 * or a StatusType. The static factories pair each tag with its payload class. The typed getters
 * cast the payload back, so a getter only makes sense for its own tag.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial;

import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DCComment;

public class BlogBean {
    private BlogBeanType type;
    private Object data;

    public BlogBean(BlogBeanType type, Object data) {
        super();
        this.type = type;
        this.data = data;
    }

    public BlogBeanType getType() {
        return type;
    }

    public void setType(BlogBeanType type) {
        this.type = type;
    }

    /**
     * Unlike getComment and getStatus, this getter throws ClassCastException when the payload is
     * of another class.
     */
    public Blog getBlog() {
        return (Blog) data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public enum BlogBeanType {
        blog, comment, status
    }

    public DCComment getComment() {
        DCComment ret = new DCComment();
        try {
            // A payload of another class lands in the catch and returns an empty DCComment. A null
            // payload casts without error and returns null.
            ret = (DCComment) data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public StatusType getStatus() {
        StatusType ret = StatusType.normal;
        try {
            // Same fallback: a payload of another class yields normal.
            ret = (StatusType) data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public enum StatusType {
        loading, normal
    }

    public static BlogBean createBlogBean(Blog b) {
        return new BlogBean(BlogBeanType.blog, b);
    }

    public static BlogBean createCommentBean(DCComment cmt) {
        return new BlogBean(BlogBeanType.comment, cmt);
    }

    public static BlogBean createStatusBean(StatusType type) {
        return new BlogBean(BlogBeanType.status, type);
    }
}
