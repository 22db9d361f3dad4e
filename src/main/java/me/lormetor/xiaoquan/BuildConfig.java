package me.lormetor.xiaoquan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.lormetor.xiaoquan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hpmb";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "校圈1.0.0.0109版";
}
