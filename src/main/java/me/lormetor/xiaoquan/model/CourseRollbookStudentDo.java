/*
 * Describes one entry of a course sign-in list, with class, major, name, a retake byte and funcId.
 * All the strings go through tokay, while retake is returned raw and stays 0 until it is set.
 */
package me.lormetor.xiaoquan.model;

public class CourseRollbookStudentDo extends DoObject {

    String className;
    String major;
    String name;
    byte retake;
    String funcId;

    public String getClassName() {
        return tokay(className);
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMajor() {
        return tokay(major);
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getName() {
        return tokay(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getRetake() {
        return retake;
    }

    public void setRetake(byte retake) {
        this.retake = retake;
    }

    public String getFuncId() {
        return tokay(funcId);
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }
}
