package com.evvilio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvilio";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 200084;
  public static final String VERSION_NAME = "1.80.84";
}
