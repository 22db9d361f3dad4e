/*
 * School with an id, an abbreviation, a name and a list of campuses, built either empty or from
 * all four values at once; the scalar getters pass through the inherited tokay.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

public class School extends DoObject {

    private long schoolId;
    private String abbr;
    private String name;



    private List<SchoolPart> partList;

    public School() {
    }

    public School( long schoolId, String abbr, String name, List<SchoolPart> partList) {
        this.schoolId = schoolId;
        this.abbr = abbr;
        this.name = name;
        this.partList = partList;
    }

    public long getSchoolId() {
        return tokay(schoolId);
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getAbbr() {
        return tokay(abbr);
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null list yields a new empty list on each call that is never stored, so adding to it does
     * not reach the school; call setPartList to attach parts.
     */
    public List<SchoolPart> getPartList() {
        return partList == null ? new ArrayList<>() : partList;
    }

    public void setPartList(List<SchoolPart> partList) {
        this.partList = partList;
    }
}
