/*
 * Checks form input and returns an error message from string resources, or an empty string when
 * the input passes. The checks run in order, and a later failing check overwrites an earlier
 * message, so only the last failure is reported. The two expiry checks pass the date work to
 * DateUtil and turn its result of 1 into the expiry message.
 */
package com.branetia.hospital.util;

import android.content.Context;

import com.branetia.hospital.R;

public class ValidationUtil {


    public static String validatePassword(Context context, String password, String confirmPassword) {
        String errorMsg = "";
        if (password.isEmpty()) {
            errorMsg = context.getString(R.string.pass_empty_error);
        } else if (password.length() < 8) {
            errorMsg = context.getString(R.string.pass_length_error);
        }

        // A null confirmPassword skips the match check. A mismatch replaces any empty or length
        // message, so "abc" checked against "abd" reports the mismatch rather than the length.
        if (confirmPassword != null && !password.equals(confirmPassword)) {
            errorMsg = context.getString(R.string.pass_not_match_error);
        }
        return errorMsg;
    }

    public static String validateIdentity(Context context, String identity) {
        String errorMsg = "";
        if (identity.isEmpty()) {
            errorMsg = context.getString(R.string.identity_empty_error);
        } else if (identity.length() != 10) {
            errorMsg = context.getString(R.string.identity_length_error);
        }
        return errorMsg;
    }

    public static String validateMobile(Context context, String mobile) {
        if (mobile.startsWith("+966")) {
            int index = mobile.indexOf("+966");
            String number = mobile.substring(index);
            System.out.println("Substring " + number);
        }

        String errorMsg = "";
        // Only emptiness decides the result, so any other text passes.
        if (mobile.isEmpty()) {
            errorMsg = context.getString(R.string.mobile_empty_error);
        }
        return errorMsg;
    }

    public static String validateEmail(Context context, String email) {
        String errorMsg = "";
        if (email.isEmpty()) {
            errorMsg = context.getString(R.string.email_empty_error);
        }
        return errorMsg;
    }

    public static String validateText(Context context, String text) {
        String errorMsg = "";
        if (text.isEmpty()) {
            errorMsg = context.getString(R.string.text_empty_error);
        }
        return errorMsg;
    }

    public static String validateCardNumber(Context context, String number) {
        String errorMsg = "";
        if (number.isEmpty()) {
            errorMsg = context.getString(R.string.text_empty_error);
        }
        // This check still runs after the empty check, so an empty number ends up with the length
        // message, and "1234" gets the length message as well.
        if (number.length() != 16) {
            errorMsg = context.getString(R.string.number_error_length);
        }
        return errorMsg;
    }

    public static String validateCvv(Context context, String cvv) {
        String errorMsg = "";
        if (cvv.isEmpty()) {
            errorMsg = context.getString(R.string.text_empty_error);
        }
        // The order matches the card check, so an empty cvv ends up with the length message.
        if (cvv.length() != 3) {
            errorMsg = context.getString(R.string.cvv_error_length);
        }
        return errorMsg;
    }

    /**
     * A month counts as expired only in the current year, so "01" entered in March of that year is
     * expired. Text that does not parse also counts as expired.
     */
    public static String validateMonthExpireDate(Context context, String date, String year) {
        String errorMsg = "";
        int expire = DateUtil.formatMonthExpire(date, year);
        if (expire == 1) {
            errorMsg = context.getString(R.string.error_expire);
        }

        return errorMsg;
    }

    public static String validateYearExpireDate(Context context, String date) {
        String errorMsg = "";
        // formatYearExpire returns 1 when the current year is later than the parsed year or when
        // the text does not parse. A year earlier than the current one therefore gives the expiry
        // message.
        int expire = DateUtil.formatYearExpire(date);
        if (expire == 1) {
            errorMsg = context.getString(R.string.error_expire);
        }

        return errorMsg;
    }


}
