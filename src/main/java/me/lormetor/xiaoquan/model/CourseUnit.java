/*
 * Describes one weekly meeting of a course: a place, a day of week from 1 to 7, a 1-based span of
 * periods, and a string of '0'/'1' flags, one per week index. The helper methods test the day and
 * the week and format the day and period span into short labels.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.util.TimeUtil;

/**
 * 课程单元
 */
public class CourseUnit extends DoObject {
    long courseUnitId;
    String weekBinary;
    String weekStr;
    String place;
    int dayOfWeek;
    int start;
    int end;
    int color;

    public long getCourseUnitId() {
        return courseUnitId;
    }

    public void setCourseUnitId(long courseUnitId) {
        this.courseUnitId = courseUnitId;
    }

    public String getWeekBinary() {
        return weekBinary;
    }

    public void setWeekBinary(String weekBinary) {
        this.weekBinary = weekBinary;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isToday(){
        return getDayOfWeek() == TimeUtil.getDayOfWeekNow();
    }

    /**
     * 是否选中某周
     */
    public boolean isChoosedWeek(int choosedWeek) {
        boolean z = false;
        try {
            // Character choosedWeek of weekBinary says whether the unit meets that week. For
            // "0110", week 1 is true, while week 4 is false because the length 4 is not greater
            // than 4. A null weekBinary throws inside the try, is printed, and gives false.
            if (getWeekBinary().length() > choosedWeek
                    && getWeekBinary().charAt(choosedWeek) == '1') {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public String getSmartStringA() {
        String weekText = "一二三四五六日";
        // dayOfWeek 1 maps to 一 and 7 to 日, and values outside 1..7 make charAt throw. With day 3
        // and periods 1 to 2, this gives weekStr followed by " 周三 1-2节".
        return getWeekStr() +
                " 周" +
                weekText.charAt(getDayOfWeek()-1) +
                " " +
                getStart() +
                "-" +
                getEnd() +
                "节";
    }

    public String getSmartStringB() {
        String weekText = "一二三四五六日";
        // A compact form without spaces or the week text, for example "周三1-2节".
        return "周" +
                weekText.charAt(getDayOfWeek()-1) +
                getStart() +
                "-" +
                getEnd() +
                "节";
    }

    public String getSmartStringC(){
        return getStart() +
                "-" +
                getEnd() +
                "节";
    }
}
