/*
 * Picks the identity badge for a user: the organization or teacher icon comes first, and only a
 * user who passes isSTG gets a boy or girl icon.
 */
package me.lormetor.xiaoquan.act.mvc;

import android.widget.ImageView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.dbmodel.User;

public class CommonMVC {
    public static void updateSex(ImageView imageView, User user) {
        if (user.isORG()) {
            imageView.setImageResource(R.drawable.icon_identity_organization);
        } else if (user.isTeacher()) {
            imageView.setImageResource(R.drawable.icon_identify_teacher);
        } else if (user.isSTG()) {
            if (user.isBoy()) {
                imageView.setImageResource(R.drawable.icon_identity_boy);
            } else if (user.isGirl()) {
                imageView.setImageResource(R.drawable.icon_identity_girl);
            } else {
                // A user who passes isSTG but neither isBoy nor isGirl gets the transparent colour
                // resource; a user matching none of the three outer checks leaves the image view
                // untouched.
                imageView.setImageResource(R.color.transparent);
            }
        }
    }
}
