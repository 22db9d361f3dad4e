/*
 * Holds the app's custom permission name as a string constant.
 */
package me.lormetor.xiaoquan;

public final class Manifest {
  public static final class permission {
    public static final String xiaoquan="getui.permission.GetuiService.me.lormetor.xiaoquan";
  }
}
