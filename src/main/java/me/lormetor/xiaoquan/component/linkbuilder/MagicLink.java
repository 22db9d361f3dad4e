/*
 * Holds a link's text, colour and DoUrl, and renders them as a tag of the form
 * <magic={"dourl":...,"color":...}>text</magic>. Text and colour go through tokay on the way out.
 * getDoUrl falls back to a new DoUrl when none is set.
 */
package me.lormetor.xiaoquan.component.linkbuilder;

import com.alibaba.fastjson.JSONObject;

import me.lormetor.xiaoquan.model.DoObject;
import me.lormetor.xiaoquan.model.DoUrl;

public class MagicLink extends DoObject {
    public DoUrl getDoUrl() {
        return doUrl == null ? new DoUrl() : doUrl;
    }

    public String getText() {
        return tokay(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDoUrl(DoUrl doUrl) {
        this.doUrl = doUrl;
    }

    public String getColor() {
        return tokay(color);
    }

    public void setColor(String color) {
        this.color = color;
    }

    String text;

    public MagicLink() {
    }

    DoUrl doUrl;
    String color;

    /**
     * The JSON carries only the target and the colour, and the visible text sits between the tags.
     * For example, text "Tom" gives <magic={...}>Tom</magic>.
     */
    public String toTag() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("dourl", getDoUrl());
        jsonObject.put("color", getColor());

        return "<magic=" + jsonObject.toString() + ">" + getText() + "</magic>";
    }
}
