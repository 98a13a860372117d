package com.draletor.ariana;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.draletor.arianatts";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dargah";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "";
}
