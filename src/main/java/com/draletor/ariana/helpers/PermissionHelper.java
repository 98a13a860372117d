/*
 * Wraps runtime permission checks and requests so callers need no API-level branching. On versions
 * below Android M, permissions are granted at install time. There, hasPermission always reports
 * true and both request methods do nothing.
 */
package com.draletor.ariana.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {


    /**
     * Returns true only when checkSelfPermission reports PERMISSION_GRANTED on M or later.
     * Otherwise it returns true for every permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks only when the permission is not yet granted. Both rationale branches send the same
     * request, and the answer reaches the activity's onRequestPermissionsResult with this
     * requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (! hasPermission(activity, permission)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, permission)) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            requestCode);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            requestCode);
                }
            }
        }

    }

    /**
     * Passes the whole array straight to the system without checking which entries are already
     * granted. The result arrives with this requestCode.
     */
    public static void requestMultiplePermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        ActivityCompat.requestPermissions(activity,
                permissions,
                requestCode);
    }

}
