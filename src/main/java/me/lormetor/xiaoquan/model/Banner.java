/*
 * Describes one banner entry: its image, the links it opens, a type, hint and button text and
 * color, and an optional post in JSON form. The object-field getters never return null. getImage
 * and getDoUrl keep the object they create, while getImageDoUrl and getFastbarDoUrl hand back a
 * new, unstored one each time. getBlog turns the data string into a Blog only for HOT banners.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.util.JsonUtil;

public class Banner extends DoObject {
    private Image image;
    private DoUrl doUrl;

    private Integer type;
    /**
     * Type values checked in getBlog: only HOT (2) lets the data string be parsed.
     */
    public static final int NORMAL = 1;
    public static final int HOT = 2;
    private DoUrl imageDoUrl;//长方形广告里的封面活动
    private String data;//blog json data

    private String hint;//提示文本
    private String btnText;//按钮文字
    private String btnColor;//按钮颜色 例如： #ffffff

    private DoUrl fastbarDoUrl;//扁平模式下的跳转

    public Image getImage() {
        // Created once and stored, so later calls return the same Image and edits to it stay on
        // the banner; getDoUrl works the same way.
        if (image == null) {
            image = new Image();
        }
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public DoUrl getDoUrl() {
        if (doUrl == null) {
            doUrl = new DoUrl();
        }
        return doUrl;
    }

    public void setDoUrl(DoUrl doUrl) {
        this.doUrl = doUrl;
    }

    public Integer getType() {
        return tokay(type);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public DoUrl getImageDoUrl() {
        // A null value gives a new DoUrl that is not stored, unlike getDoUrl, so edits to it are
        // lost.
        return imageDoUrl == null ? new DoUrl() : imageDoUrl;
    }

    public void setImageDoUrl(DoUrl imageDoUrl) {
        this.imageDoUrl = imageDoUrl;
    }

    public String getData() {
        return tokay(data);
    }

    public void setData(String data) {
        this.data = data;
    }

    private Blog blog;

    public Blog getBlog() {
        // The field is replaced on every call, so each call returns a new Blog and earlier results
        // are never updated. For example, type 1 with data set still gives an empty Blog, while
        // type 2 with data set parses getData() into a Blog.
        blog = new Blog();
        if (data != null && getType() == HOT) {
            //把Json转成Blog数据
            blog = JsonUtil.Json2T(getData(), Blog.class, new Blog());
        }
        return blog;
    }

    public String getHint() {
        return tokay(hint);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getBtnText() {
        return tokay(btnText);
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnColor() {
        return tokay(btnColor);
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public DoUrl getFastbarDoUrl() {
        return fastbarDoUrl == null ? new DoUrl() : fastbarDoUrl;
    }

    public void setFastbarDoUrl(DoUrl fastbarDoUrl) {
        this.fastbarDoUrl = fastbarDoUrl;
    }
}
