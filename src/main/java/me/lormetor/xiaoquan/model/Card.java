/*
 * Builds a feed card from a fastjson object: cardType picks the class the data value is parsed
 * into, and the typed getters cast that value back. Types 1 and 2 hold a Blog, 3 a list of Topic,
 * 4 a list of DCBanner and 5 one Topic; any other type leaves data null. Parsing errors are caught
 * and printed, so a card may end up only partly filled.
 */
package me.lormetor.xiaoquan.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * 数据卡片
 */
public class Card extends DoObject {
    int cardType;//卡片类型  1:帖子 2:挖了帖子 3:话题组合 4:广告 5:话题
    DCCardUpper upper;
    Object data;

    public static final int TYPE_BLOG = 1;//帖子
    public static final int TYPE_DIG_BLOG = 2;//挖了帖子
    public static final int TYPE_TOPIC_GROUP = 3;//话题组合
    public static final int TYPE_BANNER = 4;//广告卡片
    public static final int TYPE_TOPIC = 5;//话题

    public Card() {

    }

    @SuppressWarnings("all")
    public Card(JSONObject jObj) {
        if (jObj == null) {
            // A null argument becomes an empty object, which then follows the missing-cardType
            // path below.
            jObj = new JSONObject();
        }
        try {
            // getInteger returns an Integer. A missing cardType unboxes null and throws; the catch
            // prints the error and leaves cardType 0 and upper and data null.
            this.cardType = jObj.getInteger("cardType");
            this.upper = JsonUtil.Json2T(jObj.getStringValue("upper"), DCCardUpper.class, new DCCardUpper());

            if (cardType == TYPE_BLOG) {
                data = JsonUtil.Json2T(jObj.getStringValue("data"), Blog.class, new Blog());
            } else if (cardType == TYPE_DIG_BLOG) {
                data = JsonUtil.Json2T(jObj.getStringValue("data"), Blog.class, new Blog());
            } else if (cardType == TYPE_BANNER) {
                data = JsonUtil.string2List(jObj.getStringValue("data"), DCBanner.class);
            } else if (cardType == TYPE_TOPIC) {
                data = JsonUtil.Json2T(jObj.getStringValue("data"), Topic.class, new Topic());
            } else if (cardType == TYPE_TOPIC_GROUP) {
                data = JsonUtil.string2List(jObj.getStringValue("data"), Topic.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCardType() {
        return tokay(cardType);
    }

    public DCCardUpper getUpper() {
        return upper == null ? new DCCardUpper() : upper;
    }

    public Blog getBlog() {
        Blog result = new Blog();
        try {
            // result changes only after a successful cast, so for a card whose data is a list or a
            // Topic the cast error is printed and an empty Blog is returned.
            result = (Blog) data;
            if (result == null) {
                result = new Blog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<DCBanner> getBanner() {
        List<DCBanner> list = null;
        try {
            // If the cast fails, list stays null and null is returned, so call this only for
            // TYPE_BANNER cards; getTopic behaves the same way for non-Topic data.
            list = (List<DCBanner>) data;
            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Topic> getTopicList() {
        List<Topic> list = null;
        try {
            list = (List<Topic>) data;
            // data and list are the same reference after the cast, so when nothing was parsed this
            // still yields an empty list.
            if (data == null) {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public Topic getTopic() {
        Topic result = null;
        try {
            result = (Topic) data;
            if (result == null) {
                result = new Topic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
