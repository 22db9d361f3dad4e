/*
 * Pairs a School with an optional SchoolPart; the one-argument constructor leaves the part null,
 * so getSchoolPartDo must be null-checked.
 */
package me.lormetor.xiaoquan.model;

/**
 *学校和校区绑定类
 */
public class SchoolAndCampus {

     School schoolDo;
     SchoolPart schoolPartDo;

    public SchoolAndCampus(School schoolDo) {
        this.schoolDo = schoolDo;
    }

    public SchoolAndCampus(School schoolDo, SchoolPart schoolPartDo) {
        this.schoolPartDo = schoolPartDo;
        this.schoolDo = schoolDo;
    }

    public School getSchoolDo() {
        return schoolDo;
    }

    public void setSchoolDo(School schoolDo) {
        this.schoolDo = schoolDo;
    }

    public SchoolPart getSchoolPartDo() {
        return schoolPartDo;
    }

    public void setSchoolPartDo(SchoolPart schoolPartDo) {
        this.schoolPartDo = schoolPartDo;
    }

    /**
     * Embeds the toString output of both members, and a missing part prints as null.
     */
    @Override
    public String toString() {
        return "SchoolAndCampus{" +
                "schoolDo=" + schoolDo +
                ", schoolPartDo=" + schoolPartDo +
                '}';
    }
}
