/*
 * Exposes the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.welroren.ay;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.welroren.ay.permission.JPUSH_MESSAGE";
    }
}
