package com.taptap.sdk.share;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.taptap.sdk.share";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 410020000;

    public static final String VERSION_NAME = "4.10.2";

    public static final boolean DEBUG_MODE = false;
}
