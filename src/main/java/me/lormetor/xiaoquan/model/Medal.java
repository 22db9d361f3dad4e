/*
 * Describes a medal: id, theme, an inter string, image, reward index, creation time and
 * introduction text. Most getters normalize through tokay, and getImage creates and keeps an empty
 * Image on the first null read.
 */
package me.lormetor.xiaoquan.model;

public class Medal extends DoObject {
    private Long medalId;
    private String theme;
    private String inter;
    private Image image;
    private Integer rewardIndex;
    /**
     * A separate field from the inherited createTime, so getCreatetime and getCreateTime read
     * different values.
     */
    private Long createtime;
    private String intro;

    public Long getMedalId() {
        return tokay(medalId);
    }

    public void setMedalId(Long medalId) {
        this.medalId = medalId;
    }

    public String getTheme() {
        return tokay(theme);
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getInter() {
        return tokay(inter);
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public Image getImage() {
        if (image == null) {
            image = new Image();
        }
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Integer getRewardIndex() {
        return tokay(rewardIndex);
    }

    public void setRewardIndex(Integer rewardIndex) {
        this.rewardIndex = rewardIndex;
    }

    public Long getCreatetime() {
        return tokay(createtime);
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getIntro() {
        // Returned as stored, without tokay, so it can be null.
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
