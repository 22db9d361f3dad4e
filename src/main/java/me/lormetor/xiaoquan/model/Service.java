/*
 * Service entry with display fields (image, icon, name, text, color), a page, a DoUrl, two Tip
 * objects and numeric ids and flags. Getters differ in how they default: most scalars pass through
 * the inherited tokay, while image, list, isLarge and doUrl return the raw field and may be null.
 * getError and getHelp return a fresh empty Tip when unset without storing it.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;

public class Service extends DoObject {


    private String image;
    private ArrayList<String> list;
    private Long serviceId;
    private Long version;
    private String page;
    private Integer isLarge;
    private String icon;
    private String name;
    private DoUrl doUrl;
    private Integer overrride;
    private String text;
    private Tip error;
    private Tip help;
    private Integer available;
    private String color;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object; it is
     * null when never set.
     */
    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public Long getServiceId() {
        return tokay(serviceId);
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Long getVersion() {
        return tokay(version);
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getPage() {
        return tokay(page);
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Read without tokay, unlike the other Integer getters, so a missing value reaches the caller
     * as null and unboxing it to int throws NullPointerException.
     */
    public Integer getIsLarge() {
        return isLarge;
    }

    public void setIsLarge(Integer isLarge) {
        this.isLarge = isLarge;
    }

    public String getIcon() {
        return tokay(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public DoUrl getDoUrl() {
        return doUrl;
    }

    public void setDoUrl(DoUrl doUrl) {
        this.doUrl = doUrl;
    }

    public Integer getOverrride() {
        return tokay(overrride);
    }

    public void setOverrride(Integer overrride) {
        this.overrride = overrride;
    }

    public String getText() {
        return tokay(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gives a new Tip on each call while unset: two calls return different objects, and setting
     * fields on the result does not change this service; use setError to attach one.
     */
    public Tip getError() {
        return error != null ? error : new Tip();
    }

    public void setError(Tip error) {
        this.error = error;
    }

    public Tip getHelp() {
        return help != null ? help : new Tip();
    }

    public void setHelp(Tip help) {
        this.help = help;
    }

    public Integer getAvailable() {
        return tokay(available);
    }

    public void setAvailable(Integer available) {
        this.available = available;
    }

    public String getColor() {
        return tokay(color);
    }

    public void setColor(String color) {
        this.color = color;
    }
}
