/*
 * Keeps one lazily loaded Account in a static field, stored as a JSON string through SpUtil, and
 * hands out its user, user id and func id. The first getInstance call, or any updateFromSP call,
 * rebuilds the account from the stored JSON, and saveToSP writes it back. clear only blanks the
 * stored string and leaves the account in memory until the next updateFromSP. The reminder
 * switches are separate boolean entries beside the account.
 */
package me.lormetor.xiaoquan;

import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Account;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class AccountManager {
    private static Account instance;

    public static Account getInstance() {
        // Loads only once; later calls return the cached object even if storage has changed since.
        if (instance == null) {
            updateFromSP();
        }
        return instance;
    }

    public static User getUser() {
        return getInstance().getUser();
    }

    public static Long getUserId() {
        return getUser().getUserId();
    }

    public static String getFunId() {
        return getInstance().getFuncId();
    }

    public static String loadPassword() {
        return SpUtil.loadString(SpKey.USER_PASSWORD);
    }

    public static void savePassword(String password) {
        SpUtil.saveString(SpKey.USER_PASSWORD, password);
    }

    public static void updateFromSP() {
        String sp = SpUtil.loadString(SpKey.NEW_USER_ACCOUNT);
        // Replaces the cached object outright, so references taken earlier still point at the old
        // account.
        instance = JsonUtil.Json2T(sp, Account.class, new Account());
    }

    public static void saveToSP() {
        // Serializes the cached field as it stands without loading it first, so a call before any
        // getInstance passes null.
        SpUtil.saveString(SpKey.NEW_USER_ACCOUNT, JsonUtil.Object2Json(instance));
    }

    public static void saveToSP(Account account) {
        SpUtil.saveString(SpKey.NEW_USER_ACCOUNT, JsonUtil.Object2Json(account));
    }

    public static void clear() {
        // The in-memory account is left as is; AppManager.clearUserInfo reloads it afterwards with
        // updateFromSP.
        SpUtil.saveString(SpKey.NEW_USER_ACCOUNT, "");
    }

    public static void saveEnableRemind(boolean enbale) {
        SpUtil.saveBoolean(SpKey.REMIND_ENABLE_REMIND, enbale);
    }

    public static boolean loadEnableRemind() {
        // Passes true as the default, so each reminder switch counts as on until it is first saved
        // as off.
        return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_REMIND, true);
    }

    public static void saveEnableRemindSound(boolean enbale) {
        SpUtil.saveBoolean(SpKey.REMIND_ENABLE_SOUND, enbale);
    }

    public static boolean loadEnableRemindSound() {
        return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_SOUND, true);
    }

    public static void saveEnableRemindVibrate(boolean enbale) {
        SpUtil.saveBoolean(SpKey.REMIND_ENABLE_VIBRATE, enbale);
    }

    public static boolean loadEnableRemindVibrate() {
        return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_VIBRATE, true);
    }
}
