/*
 * Represents a form: its name, description, unread count, creator, items, and a list of receipt
 * states. The list and creator getters create and store an empty value on the first null read, so
 * callers can add to them in place. Status, create time and update time are kept in Form's own
 * fields through overriding accessors.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class Form extends DoObject {
    private Long formId;
    private String name;
    private String desc;
    private Integer unreadCount;
    /**
     * These three private fields hide DoObject's protected ones of the same names. Values set
     * through Form's setters land here, so code that reads the inherited fields directly sees none
     * of them.
     */
    private Integer status;
    private Long createTime;
    private Long updateTime;
    private User creator;
    private List<FormItem> itemList;
    private List<ReceiptState> receiptStateList;

    public Long getFormId() {
        return tokay(formId);
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return tokay(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getUnreadCount() {
        // A null or sentinel count reads as 0.
        return tokay(unreadCount);
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public Integer getStatus() {
        return tokay(status);
    }

    @Override
    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public Long getCreateTime() {
        return tokay(createTime);
    }

    @Override
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public Long getUpdateTime() {
        return tokay(updateTime);
    }

    @Override
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public User getCreator() {
        if (creator == null) {
            creator = new User();
        }
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public List<FormItem> getItemList() {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    public void setItemList(List<FormItem> itemList) {
        this.itemList = itemList;
    }

    public List<ReceiptState> getReceiptStateList() {
        if (receiptStateList == null) {
            receiptStateList = new ArrayList<>();
        }
        return receiptStateList;
    }

    public void setReceiptStateList(List<ReceiptState> receiptStateList) {
        this.receiptStateList = receiptStateList;
    }
}
