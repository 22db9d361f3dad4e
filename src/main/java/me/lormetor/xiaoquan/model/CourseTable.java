/*
 * Holds one term's timetable: courses, an ordered list of class periods, an end date, and a start
 * date. The start date is kept in a static field shared by every instance and by getCurrentWeekNo.
 * Period helpers turn a CourseUnit's 1-based period numbers into list indexes, and week helpers
 * divide millisecond spans by the length of a week.
 */
package me.lormetor.xiaoquan.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.lormetor.xiaoquan.model.dbmodel.Course;

public class CourseTable extends DoObject {
    long endDate;
    String year;
    int term;
    List<Course> courseList;
    List<CTime> timeList;
    /**
     * Static: calling setStartDate on any instance changes it for all of them, and it stays 0
     * until it is set.
     */
    static long startDate;

    public static long getStartDate() {
        return startDate;
    }

    /** The static start date as the stored copy's "startDate" (JSON leaves static getters out). */
    @JSONField(name = "startDate")
    public long getStoredStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        CourseTable.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public List<Course> getCourseList() {
        return courseList == null ? new ArrayList<Course>() : courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public List<CTime> getTimeList() {
        return timeList == null ? new ArrayList<CTime>() : timeList;
    }

    public void setTimeList(List<CTime> timeList) {
        this.timeList = timeList;
    }

    /**
     * 获取当前课程节次
     */
    public String getCurTimeJie() {
        Calendar nowc = Calendar.getInstance();
        int nowHour = nowc.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowc.get(Calendar.MINUTE);
        int nowPastMinute = nowHour * 60 + nowMinute;

        String s;
        // Periods must be in time order. The first period that has not started gives "B" plus its
        // 1-based number, and one containing now gives "I" plus it, with both bounds inclusive.
        // For example, with periods 08:00-08:45 and 08:55-09:40 at 08:50, 530 minutes is past 525
        // and then below 535, giving "B2".
        for (int i = 0; i < getTimeList().size(); i++) {
            CTime cTime = getTimeList().get(i);
            // Start and end times must be hour:minute strings, or parsing throws.
            int startHour = Integer.parseInt(cTime.getStartTime().split(":")[0]);
            int startMinute = Integer.parseInt(cTime.getStartTime().split(":")[1]);
            int endHour = Integer.parseInt(cTime.getEndTime().split(":")[0]);
            int endMinute = Integer.parseInt(cTime.getEndTime().split(":")[1]);
            int startPastMinute = startHour * 60 + startMinute;
            int endPastMinute = endHour * 60 + endMinute;
            if (nowPastMinute < startPastMinute) {
                s = "B" + (i + 1);
                return s;
            } else if (nowPastMinute >= startPastMinute && nowPastMinute <= endPastMinute) {
                s = "I" + (i + 1);
                return s;
            } else {
                continue;
            }
        }
        // After the last period has ended, or when there are no periods, the result is empty.
        s = "";
        return s;
    }

    public String getEndTimeStr(CourseUnit unit) {
        // getEnd is a 1-based period number, so end 4 reads index 3.
        CTime cTime = getTimeList().get(unit.getEnd() - 1);
        return cTime.getEndTimeStr();
    }

    public String getStartTimeStr(CourseUnit unit) {
        CTime cTime = getTimeList().get(unit.getStart() - 1);
        return cTime.getStartTimeStr();
    }

    /**
     * 获取上午课程节数
     */
    public int getMorningCourseCount() {
        int count = 0;
        // Counts periods whose type is 0; the afternoon and night counters use 1 and 2.
        for (CTime cTime : timeList){
            if (cTime.getType() == 0){
                count++;
            }
        }
        return count;
    }

    /**
     * 获取下午课程节数
     */
    public int getAfternoonCourseCount() {
        int count = 0;
        for (CTime cTime : timeList){
            if (cTime.getType() == 1){
                count++;
            }
        }
        return count;
    }

    /**
     * 获取晚上课程节数
     */
    public int getNightCourseCount() {
        int count = 0;
        for (CTime cTime : timeList){
            if (cTime.getType() == 2){
                count++;
            }
        }
        return count;
    }

    public int getTotalWeekCount(){
        // Truncated whole weeks plus one: an end 20 days after the start gives 20/7 = 2, so 3.
        return (int) ((getEndDate()-getStartDate())/1000/60/60/24/7)+1;
    }

    public static int getCurrentWeekNo(){
        // Integer division truncates toward zero, so any moment less than a week before the start
        // also gives week 1.
        return (int) ((System.currentTimeMillis()-getStartDate())/1000/60/60/24/7)+1;
    }

    public void joinCourseChat(long courseId){
        // Only the first matching course changes: its group flag becomes 1 and it moves to index
        // 0. With no match, the list is left as it is.
        Course course = null;
        for (Course c:getCourseList()){
            if (c.getCourseId().equals(courseId)){
                course = c;
                break;
            }
        }
        if (course != null){
            course.setIsInGroup(1);
            getCourseList().remove(course);
            getCourseList().add(0,course);
        }
    }
    public void quiteCourseChat(long courseId){
        // Same search as joinCourseChat, but sets the flag to 0; the course still moves to the
        // front.
        Course course = null;
        for (Course c:getCourseList()){
            if (c.getCourseId().equals(courseId)){
                course = c;
                break;
            }
        }
        if (course != null){
            course.setIsInGroup(0);
            getCourseList().remove(course);
            getCourseList().add(0,course);
        }
    }
}
