package com.dalvalio.sakura;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.codex.ciyuanbox.tv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1048;
  public static final String VERSION_NAME = "3.3.7";
}
