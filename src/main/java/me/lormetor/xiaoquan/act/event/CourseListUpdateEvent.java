/*
 * A marker event with no fields, so only its type matters to subscribers.
 */
package me.lormetor.xiaoquan.act.event;

public class CourseListUpdateEvent {

    public CourseListUpdateEvent() {
    }
}
