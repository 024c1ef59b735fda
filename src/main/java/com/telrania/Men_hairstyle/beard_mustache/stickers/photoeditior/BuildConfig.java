package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final java.lang.String APPLICATION_ID = "com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12;
  public static final java.lang.String VERSION_NAME = "2.1";
}
