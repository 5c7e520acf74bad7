/*
 * Holds the custom permission name string used for push messages.
 */
package com.jaltero.news.greatriver;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jaltero.news.greatriver.permission.JPUSH_MESSAGE";
    }
}
