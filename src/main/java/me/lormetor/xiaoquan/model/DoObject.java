/*
 * Base class for the model classes: it adds update time, create time and status fields, plus the
 * tokay helpers that subclasses use in their getters. Two sentinel values, -65535 and -65520, in
 * number or string form, are treated like null, so a getter reports 0, 0.0 or an empty string
 * instead. The Boolean and Float helpers only map null.
 */
package me.lormetor.xiaoquan.model;

import java.io.Serializable;

import me.lormetor.xiaoquan.util.StringUtil;

public class DoObject implements Serializable {
    /**
     * Fixed so that serialized objects stay readable; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -5289351590691696391L;

    /**
     * Both sentinels are matched by tokay in Integer, Long, Double and String form.
     */
    public final static int UNGET_VALUE = -65535;
    public final static String UNGET_STRING = "-65535";
    public final static int UNSET_VALUE = -65520;
    public final static String UNSET_STRING = "-65520";

    protected Long updateTime;
    protected Long createTime;
    protected Integer status;

    public Long getUpdateTime() {
        return tokay(updateTime);
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCreateTime() {
        return tokay(createTime);
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return tokay(status);
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public DoObject() {
    }

    public DoObject(Long updateTime, Long createTime, Integer status) {
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.status = status;
    }

    public static String getDefaultSmartString(String str) {
        // Blank input becomes the placeholder "未设置".
        return StringUtil.isBlank(str) ? "未设置" : str;
    }

    protected Boolean tokay(Boolean b) {
        return b == null ? false : b;
    }

    protected Integer tokay(Integer i) {
        // Returns 0 for null, -65520 or -65535, and the value itself otherwise; for example, 7
        // stays 7.
        return i == null || i.equals(UNSET_VALUE) || i.equals(UNGET_VALUE) ? 0 : i;
    }

    protected Float tokay(Float f) {
        return f == null ? 0f : f;
    }

    protected Long tokay(Long l) {
        // The sentinels are widened to long first, because Long.equals only matches another Long.
        return l == null || l.equals((long) UNSET_VALUE) || l.equals((long) UNGET_VALUE) ? 0L : l;
    }

    protected String tokay(String s) {
        return s == null || s.equals(UNGET_STRING) || s.equals(UNSET_STRING) ? "" : s;
    }

    protected Double tokay(Double d) {
        return d == null || d.equals((double) UNSET_VALUE) || d.equals((double) UNGET_VALUE) ? 0d : d;
    }

    public enum TopicType {
        NORMAL, WALLCLOSE, STICK, WALLOPEN
    }

    public enum SearchType {
        MICROBLOG, TOPIC, USER
    }

    public enum LoveStateType {
        SINGLEDOG, GIGANTE, LOVING, BROKEN, MARRY, SECRET
    }
}
