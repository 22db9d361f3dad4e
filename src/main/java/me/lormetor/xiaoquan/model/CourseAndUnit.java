/*
 * Pairs a Course with a CourseUnit so both can be passed together; the getters return whatever was
 * stored, including null.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.model.dbmodel.Course;

public class CourseAndUnit extends DoObject {
    Course course;
    CourseUnit courseUnit;

    public CourseAndUnit(Course course, CourseUnit courseUnit) {
        this.course = course;
        this.courseUnit = courseUnit;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public CourseUnit getCourseUnit() {
        return courseUnit;
    }

    public void setCourseUnit(CourseUnit courseUnit) {
        this.courseUnit = courseUnit;
    }
}
