/*
 * Two custom permission name strings, both prefixed with this package name, kept as constants.
 */
package com.mirorix.m3;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mirorix.m3.permission.JPUSH_MESSAGE";
        public static final String RECEIVE="com.mirorix.m3.permission.sofire.RECEIVE";
    }
}
