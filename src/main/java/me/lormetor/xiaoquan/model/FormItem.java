/*
 * Describes one field of a form: its type and bind type as ints, name, description, a required
 * flag, a numeric order, text limits, and its options as a single string. Every getter passes
 * through tokay. As a result, the int fields, which default to 0, also report 0 when they hold
 * -65520 or -65535.
 */
package me.lormetor.xiaoquan.model;

public class FormItem extends DoObject {
    private Long formItemId;
    private int type; //参见 FormItem.Type
    private String name;
    private String desc;
    private int must;
    /**
     * A Double, so it can be null; getOrder reports null or a sentinel as 0.0.
     */
    private Double order;
    private int bindType; //参见 FormItem.BindType
    private int minEms;
    private int maxEms;
    private int maxLine;
    /**
     * Kept as one string; the getter gives an empty string when it is unset.
     */
    private String optionList;


    public Long getFormItemId() {
        return tokay(formItemId);
    }

    public void setFormItemId(Long formItemId) {
        this.formItemId = formItemId;
    }

    public int getType() {
        // The int is boxed to Integer for tokay, so getType never returns a sentinel.
        return tokay(type);
    }

    public void setType(int type) {
        this.type = type;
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

    public int getMust() {
        return tokay(must);
    }

    public void setMust(int must) {
        this.must = must;
    }

    public Double getOrder() {
        return tokay(order);
    }

    public void setOrder(Double order) {
        this.order = order;
    }

    public int getBindType() {
        return tokay(bindType);
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getMinEms() {
        return tokay(minEms);
    }

    public void setMinEms(int minEms) {
        this.minEms = minEms;
    }

    public int getMaxEms() {
        return tokay(maxEms);
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    public int getMaxLine() {
        return tokay(maxLine);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public String getOptionList() {
        return tokay(optionList);
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    /**
     * The existing field comments point type and bindType at these two enums.
     */
    public enum Type {
        TEXT, RADIO, CHECK, DATE, TIME, PIC
    }

    public enum BindType {
        NAME, DEP, PHONE, FUNCID, EMAIL, DORM, GENDER
    }
}
