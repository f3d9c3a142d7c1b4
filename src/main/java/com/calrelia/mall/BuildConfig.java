package com.calrelia.mall;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calrelia.shop";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "yyb_16";
    public static final int VERSION_CODE = 40;
    public static final String VERSION_NAME = "2.1.5";
}
