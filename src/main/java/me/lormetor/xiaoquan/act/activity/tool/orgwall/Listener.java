/*
 * Callbacks for person-related actions: redraw, set the shown user, and react to follow or
 * unfollow.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import me.lormetor.xiaoquan.model.dbmodel.User;

public interface Listener {
    void updateUI();
    void setPerson(User person);
    void onFollow();
    void onCancelFollow();
}
