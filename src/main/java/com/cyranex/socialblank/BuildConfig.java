package com.cyranex.socialblank;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.match.swingers";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "match";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "3.1.0";
  public static final String BASE_URL = "https://api.example";
}
