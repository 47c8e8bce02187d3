package com.veltevio.demo.guopan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltevio.sdk.m7723bt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "m7723bt";
  public static final int VERSION_CODE = 999990;
  public static final String VERSION_NAME = "9.9.9.9.9.0";
}
