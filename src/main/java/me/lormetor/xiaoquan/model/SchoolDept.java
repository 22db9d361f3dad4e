/*
 * Department with an id, short and full names and its majors, each scalar getter passing through
 * the inherited tokay.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

public class SchoolDept extends DoObject{

    private Long deptId;
    private String briefName;
    private String fullName;
    private List<SchoolMajor>majorList;

    public void setMajorList(List<SchoolMajor> majorList) {
        this.majorList = majorList;
    }

    public Long getDeptId() {
        return tokay(deptId);
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getBriefName() {
        return tokay(briefName);
    }

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }

    public String getFullName() {
        return tokay(fullName);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Checks for null itself and returns a new empty list on each call without storing it, so
     * items added to that list are lost; use setMajorList to attach majors.
     */
    public List<SchoolMajor> getMajorList() {
        return majorList == null ? new ArrayList<>() : majorList;
    }



}
