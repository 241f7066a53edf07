package com.branetia.hospital.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One indeterminate progress dialog at a time, kept in a static field between show and hide.
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    public static void showDialog(Context context) {
        hideDialog();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
