/*
 * Carries a course's sign-in list: the course id, code and name plus the member entries. The text
 * fields go through tokay. When no list was set, getMemberList returns a new empty list that is
 * not stored, so members must be added through setMemberList.
 */
package me.lormetor.xiaoquan.model;

import java.util.ArrayList;
import java.util.List;

//课程签到名单
public class CourseRollbookPackaged extends DoObject {
    long courseId;
    String code;
    String name;
    List<CourseRollbookStudentDo> memberList;

    public long getCourseId() {
        return tokay(courseId);
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCode() {
        return tokay(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseRollbookStudentDo> getMemberList() {
        return memberList == null ? new ArrayList<>() : memberList;
    }

    public void setMemberList(List<CourseRollbookStudentDo> memberList) {
        this.memberList = memberList;
    }

}
