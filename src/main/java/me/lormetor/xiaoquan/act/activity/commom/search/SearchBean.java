/*
 * Holds one row of a search result list as a tagged value: the type field says which payload field
 * is meaningful, and each static factory sets the type together with only the payload that type
 * uses. A header row carries headString; person, topic and blog rows carry their model object; a
 * more row carries in moreType the kind of row it expands; nodata and empty rows carry nothing.
 * Fields a factory does not set stay null.
 */
package me.lormetor.xiaoquan.act.activity.commom.search;

import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.model.dbmodel.User;

/**
 * 为各种情况提供类型可支持的一个容器
 */
public class SearchBean {

    /**
     * Row kinds. commom and yiqi have no factory here, so such rows can only be built with the
     * no-argument constructor followed by setType.
     */
    public enum SBType {
        empty, header, commom, person, topic, yiqi, blog, more, nodata
    }

    private SBType type;
    private User personData;
    private Topic topicData;
    private Blog blogData;
    private String headString;

    /**
     * Set only on more rows and names the kind of result the row stands for. For example,
     * createMore(SBType.person) gives type more and moreType person.
     */
    private SBType moreType;

    public static SearchBean createHeader(String head) {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.header);
        sb.setHeadString(head);
        return sb;
    }

    public static SearchBean createPerson(User person) {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.person);
        sb.setPersonData(person);
        return sb;
    }

    public static SearchBean createTopic(Topic topic) {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.topic);
        sb.setTopicData(topic);
        return sb;
    }

    public static SearchBean createBlog(Blog blog) {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.blog);
        sb.setBlogData(blog);
        return sb;
    }

    public static SearchBean createMore(SBType type) {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.more);
        sb.setMoreType(type);
        return sb;
    }



    /**
     * Neither nodata nor empty rows carry a payload, so callers can tell them apart only by type.
     */
    public static SearchBean createNodata() {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.nodata);
        return sb;
    }
    public static SearchBean createEmpty() {
        SearchBean sb = new SearchBean();
        sb.setType(SBType.empty);
        return sb;
    }

    public SBType getType() {
        return type;
    }

    public void setType(SBType type) {
        this.type = type;
    }

    public User getPersonData() {
        return personData;
    }

    public void setPersonData(User personData) {
        this.personData = personData;
    }

    public Topic getTopicData() {
        return topicData;
    }

    public void setTopicData(Topic topicData) {
        this.topicData = topicData;
    }

    public Blog getBlogData() {
        return blogData;
    }

    public void setBlogData(Blog blogData) {
        this.blogData = blogData;
    }

    public String getHeadString() {
        return headString;
    }

    public void setHeadString(String headString) {
        this.headString = headString;
    }

    public SBType getMoreType() {
        return moreType;
    }

    public void setMoreType(SBType moreType) {
        this.moreType = moreType;
    }
}
