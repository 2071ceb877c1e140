package com.quateren.logotest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.quateren.logotestbrasil";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "brasil";
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "2.3.5";
    public static final String shortcode = "BRA";
}
