/*
 * Carries the id of a deleted blog in a public field for subscribers.
 */
package me.lormetor.xiaoquan.act.event;

public class BlogDeleteEvent {
    public long id;

    public BlogDeleteEvent(long id) {
        this.id = id;
    }
}
