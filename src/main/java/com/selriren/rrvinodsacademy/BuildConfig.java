package com.selriren.rrvinodsacademy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selriren.rrvinodsacademy";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "9.861";
  public static final int VERSION_CODE = 8655;
}
