/*
 * Serializable topic record holding an id, creator, ranks, name, brief and detailed intros, type,
 * creation time, counts, two images and the latest Blog. Scalar getters pass through the inherited
 * tokay. Object getters default in two ways: creator, iconImage and lastBlog create and store an
 * empty object on first read, while bgImage returns a new unstored Image each time. setTopic
 * copies every field from another topic into this one.
 */
package me.lormetor.xiaoquan.model;

import java.io.Serializable;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class Topic extends DoObject implements Serializable{

    private Long topicId;

    private User creator;

    private Integer hotRank;
    private Integer recRank;
    private String briefIntro;
    private String name;
    private String detailIntro;



    private int topicType;
    private Long createtime;
    private Integer blogCount;
    private Integer newContentCount;
    private Image bgImage;
    private Image iconImage;
    private Blog lastBlog;

    public Topic() {
    }

    public String getBriefIntro() {
        return tokay(briefIntro);
    }

    public void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public int getTopicType() {
        return tokay(topicType);
    }

    public Long getTopicId() {
        return tokay(topicId);
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    /**
     * The created User is stored, so a caller can fill in the creator through the returned object.
     */
    public User getCreator() {
        if(creator==null){
            creator=new User();
        }
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public Image getIconImage() {
        if(iconImage==null){
            iconImage=new Image();
        }
        return iconImage;
    }

    public void setIconImage(Image iconImage) {
        this.iconImage = iconImage;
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

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailIntro() {
        return tokay(detailIntro);
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    /**
     * Second accessor pair for briefIntro; getBriedIntro and getBriefIntro read the same field, so
     * either setter changes both.
     */
    public String getBriedIntro() {
        return tokay(briefIntro);
    }

    public void setBriedIntro(String briedIntro) {
        this.briefIntro = briedIntro;
    }

    public Long getCreatetime() {
        return tokay(createtime);
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Integer getBlogCount() {
        return tokay(blogCount);
    }

    public void setBlogCount(Integer blogCount) {
        this.blogCount = blogCount;
    }

    public Integer getNewContentCount() {
        return tokay(newContentCount);
    }

    public void setNewContentCount(Integer newContentCount) {
        this.newContentCount = newContentCount;
    }

    /**
     * Unlike getIconImage, the default Image here is not stored, so edits to it are lost and each
     * call returns a different object until setBgImage is called.
     */
    public Image getBgImage() {
        return bgImage == null ? new Image() : bgImage;
    }

    public void setBgImage(Image bgImage) {
        this.bgImage = bgImage;
    }

    public Blog getLastBlog() {
        if(lastBlog==null){
            lastBlog=new Blog();
        }
        return lastBlog;
    }

    public void setLastBlog(Blog lastBlog) {
        this.lastBlog = lastBlog;
    }

    /**
     * Copies fields directly instead of through the getters, so null fields stay null rather than
     * getting defaults; object fields such as creator and lastBlog are shared by reference with
     * the source, not duplicated. A null topic throws NullPointerException.
     */
    public void setTopic(Topic topic) {
        this.topicId = topic.topicId;

        this.creator = topic.creator;
        this.hotRank = topic.hotRank;
        this.recRank = topic.recRank;
        this.name = topic.name;
        this.detailIntro = topic.detailIntro;
        this.briefIntro = topic.briefIntro;
        this.topicType = topic.topicType;
        this.createtime = topic.createtime;
        this.blogCount = topic.blogCount;
        this.newContentCount = topic.newContentCount;
        this.iconImage = topic.iconImage;
        this.lastBlog = topic.lastBlog;
        this.bgImage = topic.bgImage;
    }
}
