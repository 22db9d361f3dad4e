/*
 * Holds one square feed entry as an int type code plus an untyped payload; each typed getter only
 * casts that payload, so callers should check getType against the constants first, and a null
 * payload comes back as null.
 */
package me.lormetor.xiaoquan.model;

import java.util.List;

public class NewSquareBean extends DoObject {

    public static final int BLOG = 1;
    public static final int DIGBLOG = 2;
    public static final int TOPICGROUP = 3;
    public static final int BANNER = 4;
    public static final int TOPIC = 5;


    private int type;

    private Object data;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Blog getBlog() {
        return (Blog) data;
    }

    public Topic getTopic() {
        return (Topic) data;
    }

    /**
     * This cast only checks that data is a List, so a list holding other element types fails
     * later, when an element is read as a Topic.
     */
    public List<Topic> getTopicGroup() {
        return (List<Topic>) data;
    }

    public Banner getBanner() {
        return (Banner) data;
    }

}
