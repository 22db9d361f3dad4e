/*
 * Reads and writes typed values in SharedPreferences through the app-wide F.AppContext. Each SpKey
 * supplies both the preferences file name, from getType, and the entry name, from getKey. Writes
 * use commit, so they finish on disk before returning. A value must be loaded with the same type
 * it was saved with.
 */
package me.lormetor.xiaoquan.util;

import android.content.SharedPreferences;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.constants.SpKey;

public class SpUtil {
    /**
     * A missing entry returns an empty string, so callers cannot tell an empty value from one
     * never saved.
     */
    public static String loadString(SpKey key) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        return sp.getString(key.getKey(), "");
    }

    public static String loadString(SpKey key,String def) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        return sp.getString(key.getKey(),def);
    }

    public static void saveString(SpKey key, String value) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        // commit writes synchronously on the calling thread and its boolean result is not used.
        sp.edit().putString(key.getKey(), value).commit();
    }

    public static void saveInt(SpKey key, int value) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        sp.edit().putInt(key.getKey(), value).commit();
    }

    public static int loadInt(SpKey key,int defValue) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        return sp.getInt(key.getKey(),defValue);
    }

    public static void saveFloat(SpKey key, float value) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        sp.edit().putFloat(key.getKey(), value).commit();
    }

    public static float loadFloat(SpKey key,float defValue) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        return sp.getFloat(key.getKey(),defValue);
    }

    public static void saveBoolean(SpKey key, boolean value) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        sp.edit().putBoolean(key.getKey(), value).commit();
    }

    public static boolean loadBoolean(SpKey key,boolean defValue) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        return sp.getBoolean(key.getKey(),defValue);
    }

    public static void saveLong(SpKey key, long value) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        sp.edit().putLong(key.getKey(), value).commit();
    }

    public static long loadLong(SpKey key,long defValue) {
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        return sp.getLong(key.getKey(),defValue);
    }

    /**
     * Removes only this key's entry and leaves the rest of its file.
     */
    public static void remove(SpKey key){
        SharedPreferences sp = F.AppContext.getSharedPreferences(key.getType(), 0);
        sp.edit().remove(key.getKey()).commit();
    }

    /**
     * Clears the whole "user" file, which also wipes every SpKey whose type is "user".
     */
    public static void clearUserSp() {
        SharedPreferences sp = F.AppContext.getSharedPreferences("user", 0);
        sp.edit().clear().commit();
    }
}
