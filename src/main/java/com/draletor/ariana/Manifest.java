/*
 * Exposes the platform permission name INTERACT_ACROSS_USERS_FULL as a string constant.
 */
package com.draletor.ariana;

public final class Manifest {
    public static final class permission {
        public final static java.lang.String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
