/*
 * Holds permission name strings as constants in a nested permission class.
 */
package com.dalvoza;

public final class Manifest {
    public static final class permission {
        public final static String ACCESS_DOWNLOAD_MANAGER="android.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
