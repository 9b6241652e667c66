package com.brivario.homework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.brivario.homework";
  public static final String UMENG_VERIFY = "YOUR_UMENG_VERIFY";
  public static final String umAppKey = "YOUR_UMENG_APP_KEY";
  public static final String umMsgSecret = "YOUR_UMENG_MESSAGE_SECRET";
  public static final String BRANCH = "rt062_2.26.7";
}
