/*
 * Checks whether external storage may be read and, when it may not, starts the system request.
 */
package com.branetia.hospital.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * Returns whether READ_EXTERNAL_STORAGE is granted; if it is not, asks for it.
     */
    public static boolean checkPermission(Context context, Activity activity) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        // The request is asynchronous: this call still returns false, and the user's answer
        // reaches the activity's permission-result callback with request code 1.
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return granted;
    }
}
