/*
 * Holds two permission name strings as constants: one for the location service, one for push
 * messages.
 */
package com.soltario.jiangdou;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String MIPUSH_RECEIVE = "com.soltario.jiangdou.permission.MIPUSH_RECEIVE";
    }
}
