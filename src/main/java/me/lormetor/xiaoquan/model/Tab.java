/*
 * Holds one bottom-bar tab as read from data: its type, its label and the icon urls for the
 * selected and unselected states. Each getter passes its field through the inherited tokay.
 */
package me.lormetor.xiaoquan.model;

/**
 * A tab of the main screen's bottom bar: type 1 广场, 2 沟通, 3 发现, 4 我. Icon urls may be
 * "drawable://id".
 */
public class Tab extends DoObject {
    private Integer type;
    private String name;
    private String iconSelectedUrl;
    private String iconUnselectedUrl;

    public Integer getType() {
        return tokay(type);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconSelectedUrl() {
        return tokay(iconSelectedUrl);
    }

    public void setIconSelectedUrl(String iconSelectedUrl) {
        this.iconSelectedUrl = iconSelectedUrl;
    }

    public String getIconUnselectedUrl() {
        return tokay(iconUnselectedUrl);
    }

    public void setIconUnselectedUrl(String iconUnselectedUrl) {
        this.iconUnselectedUrl = iconUnselectedUrl;
    }
}
