/*
 * Caches the course table, which is read from a JSON string in storage on first access; an empty
 * CourseTable is used if parsing yields null. getTodayCau flattens every course's units into
 * course and unit pairs, keeping those whose unit reports isToday. setCourseTable(null) makes the
 * next getInstance reload from storage, and save2SP writes the cached table back.
 */
package me.lormetor.xiaoquan;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.CourseAndUnit;
import me.lormetor.xiaoquan.model.CourseTable;
import me.lormetor.xiaoquan.model.CourseUnit;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class CourseManager {
    private static CourseTable courseTable;


    public static CourseTable getInstance() {
        if (courseTable == null) {
            String sp = SpUtil.loadString(SpKey.COURSE_TABLE_STRING);
            courseTable = JsonUtil.Json2T(sp, CourseTable.class, new CourseTable());
            if (courseTable == null) courseTable = new CourseTable();
        }
        return courseTable;
    }

    public static List<CourseAndUnit> getTodayCau() {

        List<CourseAndUnit> cauList = new ArrayList<>();
        List<Course> courseList = getInstance().getCourseList();
        // Each call builds a new list from the cached table, so results follow any replacement
        // made through setCourseTable.
        for (Course course : courseList) {
            for (CourseUnit courseUnit : course.getUnitList()) {
                if (courseUnit.isToday()) {
                    CourseAndUnit cau = new CourseAndUnit(course, courseUnit);
                    cauList.add(cau);
                }
            }
        }
        return cauList;
    }

    public static void setCourseTable(CourseTable courseTable) {
        CourseManager.courseTable = courseTable;
    }

    public static void save2SP() {
        SpUtil.saveString(SpKey.COURSE_TABLE_STRING, JsonUtil.Object2Json(courseTable));
    }

    public static int getCTimeType(CourseUnit courseUnit) {
        // Start is taken as 1-based: a unit starting at period 1 reads index 0 of the time list,
        // and a start of 0 or past the list's end throws IndexOutOfBoundsException.
        return getInstance().getTimeList().get(courseUnit.getStart() - 1).getType();
    }
}
