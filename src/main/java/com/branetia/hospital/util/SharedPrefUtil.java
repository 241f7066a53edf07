/*
 * Reads and writes session values in one private preference file named "APP_PREF", each value
 * under its own fixed key. Every getter reads that file through getSharedPreferences, and every
 * store call writes through apply, so a later get in the same process sees the new value before it
 * reaches disk. A missing key returns a default: false for login, an empty string for token, user
 * and special, "en" for language, and 0 for both ids.
 */
package com.branetia.hospital.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {

    /**
     * Every accessor goes through this method, so the file name and mode are the same everywhere,
     * and MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);
    }

    // Shared Preference used to store user has login or not
    public static boolean getLoginState(Context context) {
        SharedPreferences sharedPreferences =
                getSharedPreferences(context);
        return sharedPreferences.getBoolean("LOGIN_STATE", false);
    }

    public static void storeLoginState(Context context, boolean isLogin) {
        SharedPreferences sharedPreferences =
                getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("LOGIN_STATE", isLogin);
        editor.apply();
    }


    // Shared Preference used to store user token
    public static void storeToken(Context context, String token) {
        SharedPreferences sharedPreferences =
                getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TOKEN", token);
        editor.apply();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences =
                getSharedPreferences(context);
        return sharedPreferences.getString("TOKEN", "");
    }

    // Shared Preference used to store user data
    public static void storeUser(Context context, String user) {
        // The user is stored as the text it is given, and this class neither parses nor checks it.
        getSharedPreferences(context).edit().putString("USER_DATA", user).apply();
    }

    public static String getUser(Context context) {
        return getSharedPreferences(context).getString("USER_DATA", "");
    }

    // Shared Preference used to store user language
    public static void storeLanguage(Context context, String lang) {
        getSharedPreferences(context).edit().putString("USER_LANG", lang).apply();
    }

    public static String getLanguage(Context context) {
        return getSharedPreferences(context).getString("USER_LANG", "en");
    }

    // Shared Preference used to store user Id
    public static void storeUserId(Context context, long userID) {
        getSharedPreferences(context).edit().putLong("USER_ID", userID).apply();
    }

    public static long getUserId(Context context) {
        // The result is 0 both when no id was stored and when 0 was stored, so a caller cannot
        // tell these two cases apart.
        return getSharedPreferences(context).getLong("USER_ID", 0);
    }

    // Shared Preference used to store special service
    public static void saveSpecial(Context context, String service) {
        getSharedPreferences(context).edit().putString("SPECIAL", service).apply();
    }

    public static String getSpecial(Context context) {
        return getSharedPreferences(context).getString("SPECIAL", "");
    }

    // Shared Preference used to store patient id
    public static void storePatientId(Context context, Long patientId) {
        // patientId must not be null, because putLong takes a primitive long and unboxing null
        // throws a NullPointerException.
        getSharedPreferences(context).edit().putLong("PATIENT_ID", patientId).apply();
    }

    public static long getPatientId(Context context) {
        return getSharedPreferences(context).getLong("PATIENT_ID", 0);
    }


}
