package com.ralrazo.apps.androidapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.upturnark.apps.androidapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "upturnark";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "1.3.10";
}
