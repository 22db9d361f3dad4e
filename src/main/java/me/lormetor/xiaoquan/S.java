/*
 * Holds a guest id and a guide version as fixed integers.
 */
package me.lormetor.xiaoquan;

public class S {
    public static final int GUESTID = 12092;

    public static final int GUIDE_VERSION = 2;
}
