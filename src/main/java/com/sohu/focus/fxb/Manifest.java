/*
 * Holds the custom permission string for push messages as a nested class constant.
 */
package com.sohu.focus.fxb;

public final class Manifest {
    public static final class permission {
        //极光推送权限
        public static final String JPUSH_MESSAGE = "com.sohu.focus.fxb.permission.JPUSH_MESSAGE";
    }
}
