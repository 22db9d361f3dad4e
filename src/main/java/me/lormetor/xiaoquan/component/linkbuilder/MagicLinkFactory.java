/*
 * Builds the clickable name prefix of a comment line. Each user becomes a blue MagicLink to their
 * profile, shown as "我" when that id matches AccountManager's current user. A " [e]9999[/e]"
 * marker follows each user whose accredited flag is false. The two parts are joined by typeName.
 * The DCComment overload first maps ids equal to the post author to "楼主".
 */
package me.lormetor.xiaoquan.component.linkbuilder;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.model.DCComment;
import me.lormetor.xiaoquan.model.DoUrl;

public class MagicLinkFactory {
    public static MagicLink createJumpUser(String text, long userId) {
        MagicLink magicLink = new MagicLink();
        magicLink.setText(text);
        magicLink.setColor("#4788f2");
        magicLink.setDoUrl(DoUrl.createJumpUserDourl(userId));
        return magicLink;
    }

    public static String createTypeA(String fromName, long fromUserId, boolean fromUserIsAccreditedUser, String typeName, String toName, long toUserId, boolean toUserIsAccreditedUser) {
        String tag = "";
        // 第一个用户
        if (fromUserId > 0) {
            // An id of 0 or less skips this user entirely, and the text becomes "我" when the id is
            // the logged-in account's.
            MagicLink firstMagicLink = createJumpUser(AccountManager.getUserId().equals(fromUserId) ? "我" : fromName, fromUserId);
            tag += firstMagicLink.toTag();
            if (!fromUserIsAccreditedUser) {
                tag += " [e]9999[/e]";
            }
        }

        //第二个用户
        if (toUserId > 0) {
            // The verb is added only when a target user exists, so a comment with no target yields
            // just the author link and ": ".
            tag += " " + typeName + " ";
            MagicLink fristMagicLink = createJumpUser(AccountManager.getUserId().equals(toUserId) ? "我" : toName, toUserId);
            tag += fristMagicLink.toTag();
            if (!toUserIsAccreditedUser) {
                tag += " [e]9999[/e] ";
            }
        }

        // An empty result stays empty, without a dangling ": ". Example:
        // ("A",5,true,"回复","B",7,false) with current user 7 gives "<magic..>A</magic> 回复
        // <magic..>我</magic> [e]9999[/e] : ".
        if (tag.length() > 0) {
            tag += ": ";
        }
        return tag;
    }

    /**
     * "楼主" is set here, but the other overload swaps in "我" for the current user afterwards. So a
     * post author who is also the viewer shows as "我".
     */
    public static String createTypeA(long authorId, DCComment comment) {
        String fromName = comment.getAuthor().getShowName();
        String toName = comment.getObjUser().getShowName();
        if (comment.getAuthor().getUserId().equals(authorId)) {
            fromName = "楼主";
        }
        if (comment.getObjUser().getUserId().equals(authorId)) {
            toName = "楼主";
        }
        return createTypeA(
                fromName,
                comment.getAuthor().getUserId(),
                comment.getAuthor().isSameSchool(),
                "回复",
                toName,
                comment.getObjUser().getUserId(),
                comment.getObjUser().isSameSchool());
    }
}
