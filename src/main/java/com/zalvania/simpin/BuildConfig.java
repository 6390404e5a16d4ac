package com.zalvania.simpin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zalvania.simpin";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1014;
  public static final String VERSION_NAME = "1.1.4";
}
