/*
 * Holds one exam row parsed from JSON and derives display values from its single time string. That
 * string is read as a date, then a bracketed hour range, with the date matching the pattern
 * yyyy年MM月dd日. getWeek and getDay2Today both parse the date part returned by getYYYYMMDD. When
 * parsing fails they fall back to "" and -999.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kscx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.lormetor.xiaoquan.constants.Constants;
import me.lormetor.xiaoquan.model.DoObject;

/**
 * 考试安排
 */
public class Exam extends DoObject {


    public Exam() {
    }

    //课程
    String subname;
    //时间
    String time;
    //区域
    String area;
    //座位号
    String seat;
    //校区
    String campus;

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getYYYYMMDD() {
        String s;
        try {
            // For a time of "A(B)" this yields "A". With no bracket the whole string is returned,
            // and a null time gives "".
            s = time.split("\\(")[0];
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public String getHM2HM() {
        String s;
        try {
            // Takes the text after the first bracket and drops its last character, the closing
            // bracket, so "A(B)" gives "B". A missing bracket throws, which gives "".
            String hm2hm = time.split("\\(")[1];
            s = hm2hm.substring(0, hm2hm.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public String getWeek() {
        String s = "";
        try {
            Calendar cexam = Calendar.getInstance();
            Date date = new SimpleDateFormat("yyyy年MM月dd日").parse(getYYYYMMDD());
            cexam.setTime(date);

            int dayofweek = cexam.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an
            // index from 0 to 6 with Sunday at 0.
            s = Constants.WEEK_STRING_LIST[dayofweek - 1];
        } catch (ParseException e) {
        }
        return s;
    }

    /**
     * 获取和当前时间的天数差值。注意效验，解析失败时返回-999
     */
    public int getDay2Today() {
        int i = -999;
        try {
            //考试时间
            Calendar cexam = Calendar.getInstance();
            //当前时间
            Calendar cnow = Calendar.getInstance();

            Date date = new SimpleDateFormat("yyyy年MM月dd日").parse(getYYYYMMDD());
            cexam.setTime(date);

            // Both calendars are moved to 00:00:01 of their day so the difference counts whole
            // days. An exam three days ahead gives 259200 seconds, which divides down to 3; a past
            // exam gives a negative number.
            cexam.set(Calendar.HOUR_OF_DAY, 0);
            cexam.set(Calendar.MINUTE, 0);
            cexam.set(Calendar.SECOND, 1);
            cnow.set(Calendar.HOUR_OF_DAY, 0);
            cnow.set(Calendar.MINUTE, 0);
            cnow.set(Calendar.SECOND, 1);

            long l1 = (cexam.getTimeInMillis()) / 1000L;
            long l2 = (cnow.getTimeInMillis()) / 1000L;
            long minus = l1 - l2;
            long day = minus / 60 / 60 / 24;
            i = (int) day;
        } catch (Exception e) {
        }
        return i;
    }

}
