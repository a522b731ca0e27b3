package com.veltelor.framework;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.veltelor.framework";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0.0";
  public static final String baseUrl = "https://api.service.example/";
}
