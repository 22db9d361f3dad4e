/*
 * Holds one URL rule: a url pattern with integer flags for opening, sharing, operating and
 * posting. The url, unOpen, unShare and unShareIn names match the JSON keys that AppConfig reads
 * from its black list, where only a value of 1 turns a restriction on.
 */
package me.lormetor.xiaoquan.model;

public class BlackList {

    Long id;
    private String url;
    private Integer unOpen;//1-禁止打开
    private Integer unShare;//1-禁止向外分享
    private Integer unOperate;//1-禁止收藏/复制/重复编辑
    private Integer allowPost;//1-仅允许发送本站内容
    /**
     * Has the same name as the key read by AppConfig.forbidShareInner, where 1 makes that method
     * return true for a matching URL.
     */
    private Integer unShareIn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getUnOpen() {
        return unOpen;
    }

    public void setUnOpen(Integer unOpen) {
        this.unOpen = unOpen;
    }

    public Integer getUnShare() {
        return unShare;
    }

    public void setUnShare(Integer unShare) {
        this.unShare = unShare;
    }

    public Integer getUnOperate() {
        return unOperate;
    }

    public void setUnOperate(Integer unOperate) {
        this.unOperate = unOperate;
    }

    public Integer getAllowPost() {
        return allowPost;
    }

    public void setAllowPost(Integer allowPost) {
        this.allowPost = allowPost;
    }

    public Integer getUnShareIn() {
        return unShareIn;
    }

    public void setUnShareIn(Integer unShareIn) {
        this.unShareIn = unShareIn;
    }
}
