/*
 * Campus of a school, holding province, city, name, a strict-mode int and a back reference to its
 * School. The display helpers getFirstLetter and getStringA both read the school through
 * getiSchool, which returns the raw field, so setiSchool must be called before either is used.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.util.PinYinUtils;

/**
 * 学校的校区
 */
public class SchoolPart  extends DoObject {
    public SchoolPart() {
    }

    public SchoolPart( String name) {
        this.name = name;
    }

    private long partId;
    private String province;
    private String name;
    private int strictMode;
    private String city;
    private School iSchool;
    /**
     * When true, getStringA shows only the school name and omits the campus name.
     */
    private boolean iOnly;


    public long getPartId() {
        return tokay(partId);
    }

    public void setPartId(long partId) {
        this.partId = partId;
    }

    public String getProvince() {
        return tokay(province);
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStrictMode() {
        return tokay(strictMode);
    }

    public void setStrictMode(int strictMode) {
        this.strictMode = strictMode;
    }

    public String getCity() {
        return tokay(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public School getiSchool() {
        return iSchool;
    }

    public void setiSchool(School iSchool) {
        this.iSchool = iSchool;
    }

    public boolean isiOnly() {
        return iOnly;
    }

    public void setiOnly(boolean iOnly) {
        this.iOnly = iOnly;
    }

    /**
     * Takes the first character of the pinyin form of the school name; any exception, such as a
     * null school or an empty pinyin string, is printed and the default "Z" is returned, so a
     * missing school yields Z.
     */
    public String getFirstLetter(){
        String result = "Z";
        try {
            result = PinYinUtils.getPinYin(getiSchool().getName()).substring(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With iOnly set, shows just the school name; otherwise it appends the campus name in
     * parentheses, e.g. school X and campus East give X(East). Requires a school to be set, as a
     * null school throws NullPointerException.
     */
    public String getStringA(){
        return iOnly?getiSchool().getName():getiSchool().getName() + "(" + getName() + ")";
    }



}
