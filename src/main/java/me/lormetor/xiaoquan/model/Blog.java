/*
 * Models a post with its counters, images, author, medal, topic, extra data and attached comments,
 * and can be written with Java serialization. Most getters avoid returning null: many numeric and
 * text fields go through tokay, while lists and nested objects fall back to new empty instances
 * that are not stored, so changes to a fallback are lost. setBlog copies another post's state into
 * this one field by field.
 */
package me.lormetor.xiaoquan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * Java serialization of a Blog also writes its author, medal, topic, ext, images and comments, so
 * those types must be Serializable too or writing fails with NotSerializableException.
 */
public class Blog extends DoObject implements Serializable {

    public void setBlog(Blog blog) {
        // Copies every field declared here plus the inherited updateTime, createTime and status.
        // Object and list fields are shared by reference, not duplicated, so adding to one post's
        // imageList afterwards also changes the other's. The argument must be non-null, and any
        // new field must also be copied here or setBlog will not carry it over.
        this.updateTime = blog.updateTime;
        this.createTime = blog.createTime;
        this.status = blog.status;
        this.blogId = blog.blogId;
        this.hotRank = blog.hotRank;
        this.recRank = blog.recRank;
        this.isZaned = blog.isZaned;
        this.content = blog.content;
        this.imageThumbList = blog.imageThumbList;
        this.imageList = blog.imageList;
        this.browseCount = blog.browseCount;
        this.commentCount = blog.commentCount;
        this.transCount = blog.transCount;
        this.zanCount = blog.zanCount;
        this.author = blog.author;
        this.medal = blog.medal;
        this.topic = blog.topic;
        this.ext = blog.ext;
        this.isCollected = blog.isCollected;
        this.externalCommentList = blog.externalCommentList;
    }

    private Long blogId;//帖子id
    private Integer hotRank;//炎值
    private Integer recRank;//推荐值
    private Integer isZaned;//是否点赞
    private String content;//帖子内容
    private List<Image> imageThumbList;//缩略图url 圆角半径
    private List<Image> imageList;
    private Integer browseCount;//浏览量
    private Integer commentCount;//评论量
    private Integer transCount;//转发量
    private Integer zanCount;//点赞量
    private User author;//作者
    private Medal medal;//勋章
    private Topic topic;//话题
    private Ext ext;
    private Integer isCollected;
    private List<DCComment> externalCommentList;

    public List<DCComment> getExternalCommentList() {
        // A null list yields a new empty ArrayList that is not saved. To add comments, build the
        // list and pass it to setExternalCommentList.
        return externalCommentList == null ? new ArrayList<>() : externalCommentList;
    }

    public void setExternalCommentList(List<DCComment> externalCommentList) {
        this.externalCommentList = externalCommentList;
    }

    public Integer getIsCollected() {
        return tokay(isCollected);
    }

    public void setIsCollected(Integer isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Used by new Blog(), which Banner and Card pass to JsonUtil.Json2T.
     */
    public Blog() {

    }

    public Blog(Long blogId) {
        this.blogId = blogId;
    }

    public Long getBlogId() {
        // Returned without tokay, so it can be null, for example on a Blog made with the
        // no-argument constructor.
        return blogId;
    }

    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    public Integer getHotRank() {
        return tokay(hotRank);
    }

    public void setHotRank(Integer hotRank) {
        this.hotRank = hotRank;
    }

    public Integer getRecRank() {
        return tokay(recRank);
    }

    public void setRecRank(Integer recRank) {
        this.recRank = recRank;
    }

    public Integer getIsZaned() {
        return tokay(isZaned);
    }

    public void setIsZaned(Integer isZaned) {
        this.isZaned = isZaned;
    }

    public String getContent() {
        return tokay(content);
    }

    public String getRealContent() {
        // The content, after tokay, is passed to StringUtil.getRealContent; the stored content
        // stays unchanged.
        return StringUtil.getRealContent(getContent());
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Image> getImageThumbList() {
        return imageThumbList == null ? new ArrayList<>() : imageThumbList;
    }

    public void setImageThumbList(List<Image> imageThumbList) {
        this.imageThumbList = imageThumbList;
    }

    public List<Image> getImageList() {
        return imageList == null ? new ArrayList<>() : imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public Integer getBrowseCount() {
        // browseCount and transCount are returned raw and may be null, unlike commentCount and
        // zanCount, which go through tokay.
        return browseCount;
    }

    public void setBrowseCount(Integer browseCount) {
        this.browseCount = browseCount;
    }

    public Integer getCommentCount() {
        return tokay(commentCount);
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getTransCount() {
        return transCount;
    }

    public void setTransCount(Integer transCount) {
        this.transCount = transCount;
    }

    public Integer getZanCount() {
        return tokay(zanCount);
    }

    public void setZanCount(Integer zanCount) {
        this.zanCount = zanCount;
    }

    public User getAuthor() {
        // Author, medal, topic and ext share the same unstored fallback: a missing value gives a
        // new object on each call.
        return author == null ? new User() : author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }


    public Medal getMedal() {
        return medal == null ? new Medal() : medal;
    }

    public void setMedal(Medal medal) {
        this.medal = medal;
    }

    public Topic getTopic() {
        return topic == null ? new Topic() : topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Ext getExt() {
        return ext == null ? new Ext() : ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }
}
