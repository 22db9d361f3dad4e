/*
 * Receipt linking a user and a form id to two child lists, RsuRecord entries and per-item
 * ReceiptItem entries. The id getters pass their fields through the inherited tokay. The user and
 * list getters create and store an empty value on first read when the field is null, so callers
 * can add to or fill in the returned object directly.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class Receipt  extends DoObject{

    private Long receiptId;
    private User user;
    private Long formId;
    private List<RsuRecord> rsuRecordList;
    private List<ReceiptItem> itemList;

    public Long getReceiptId() {
        return tokay(receiptId);
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * The created User is kept in the field, so later reads see any changes made to it.
     */
    public User getUser() {
        if(user==null){
            user=new User();

        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getFormId() {
        return tokay(formId);
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    /**
     * Returns the stored list itself, so adding to it changes this receipt; a list passed to
     * setRsuRecordList is kept as given, not copied.
     */
    public List<RsuRecord> getRsuRecordList() {
        if(rsuRecordList==null){
            rsuRecordList=new ArrayList<>();
        }
        return rsuRecordList;
    }

    public void setRsuRecordList(List<RsuRecord> rsuRecordList) {
        this.rsuRecordList = rsuRecordList;
    }

    public List<ReceiptItem> getItemList() {
        if(itemList==null){
            itemList=new ArrayList<>();
        }
        return itemList;
    }

    public void setItemList(List<ReceiptItem> itemList) {
        this.itemList = itemList;
    }
}
