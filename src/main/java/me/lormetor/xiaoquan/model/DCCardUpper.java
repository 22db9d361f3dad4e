package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.model.dbmodel.User;

/**
 * The line above a square card: a user and a text, e.g. who commented or liked the blog.
 */
public class DCCardUpper extends DoObject {
    private String text;
    private User user;

    public String getText() {
        return tokay(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        // Never null. A missing user comes back as a new empty User on each call, and it is not
        // stored in the field.
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
