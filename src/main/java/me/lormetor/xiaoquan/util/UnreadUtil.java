package me.lormetor.xiaoquan.util;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.enumtype.UserIdentityState;

/**
 * Red-dot counts.
 */
public class UnreadUtil {

    /** New comments, mentions and reposts for the message box. */
    public static int loadDynamicMsgUnreadCount() {
        // 0 until a count has been saved.
        return SpUtil.loadInt(SpKey.MsgboxUnreadCount, 0);
    }

    public static void saveDynamicMsgUnreadCount(int count) {
        SpUtil.saveInt(SpKey.MsgboxUnreadCount, count);
    }

    /** New likes in the message box. */
    public static int loadMsgBoxZanUnreadCount() {
        // Kept under its own key, independent of the comment count.
        return SpUtil.loadInt(SpKey.MsgboxZanUnreadCount, 0);
    }

    public static void saveMsgBoxZanUnreadCount(int count) {
        SpUtil.saveInt(SpKey.MsgboxZanUnreadCount, count);
    }

    /**
     * 1 while the identity (verified in settings) is not submitted or was rejected, else 0.
     */
    public static int loadSettingUnreadCount() {
        // Worked out from the signed-in user on every call, not stored like the other counts.
        int state = AccountManager.getUser().getIdentifyState();
        return state == UserIdentityState.UNSUBMIT_UNFORMAL || state == UserIdentityState.UNPASSED_UNFORMAL ? 1 : 0;
    }
}
