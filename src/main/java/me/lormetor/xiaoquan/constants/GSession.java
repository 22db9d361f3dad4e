package me.lormetor.xiaoquan.constants;

import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.InterChat;

/**
 * Hands objects to the next screen inside the process instead of through intent extras. A value
 * stays until the next put, so every reader of the opened screen sees it.
 */
public class GSession {

    /**
     * Made eagerly when the class loads, so getSession() needs no locking and always returns the
     * same object.
     */
    private static final GSession session = new GSession();

    private Blog blog;
    private InterChat interChat;

    public static GSession getSession() {
        return session;
    }

    public void putBlog(Blog blog) {
        this.blog = blog;
    }

    public Blog getBlog() {
        return blog;
    }

    public void putInterChat(InterChat interChat) {
        this.interChat = interChat;
    }

    public InterChat getInterChat() {
        return interChat;
    }
}
