package com.elnofen.hai360;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elnofen.hai360";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "a_wandoujia_2";
  public static final int VERSION_CODE = 262;
  public static final String VERSION_NAME = "2.62";
  public static final boolean LOG_ENABLED = false;
}
