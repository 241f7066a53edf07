package com.branetia.hospital.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers that convert between the date and time text formats used here. Every call builds
 * its own SimpleDateFormat, so no formatter is shared between threads. All of them read and write
 * in Locale.ENGLISH, so an Arabic default locale changes neither the digits nor the AM/PM marker.
 * The formatters return text that does not parse as it was given.
 */
public class DateUtil {

    /**
     * Reads "yyyy-MM-dd hh:mm:ss" and returns only the day part as "dd/MM/yyyy". The time is
     * parsed but dropped.
     */
    public static String formateDate(String date) {
        Date d = null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            d = input.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return d == null ? date : output.format(d);
    }


    public static String formateDay(String date) {
        Date d = null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            d = input.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return d == null ? date : output.format(d);
    }


    public static String formateCurrentDay() {
        Date d = new Date();
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return input.format(d);
    }

    /**
     * Returns null when the text does not match "yyyy-MM-dd", so callers must check the result.
     */
    public static Date parseDate(String date) {
        Date d = null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            d = input.parse(date);
        } catch (ParseException pe) {
            Log.e("error", pe.getMessage());
        }
        return d;
    }

    public static String formateDate1(String date) {
        Date d = null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            d = input.parse(date);
        } catch (ParseException pe) {
            Log.e("error", pe.getMessage());
        }
        return d == null ? date : output.format(d);
    }

    /**
     * Returns 1 when the given "MM" value is earlier than the current month in the current year, or
     * the text does not parse, and 0 otherwise. Both sides use zero-based Calendar.MONTH, so the
     * offset cancels: "03" read in May 2026 with the year "2026" gives 4 > 2, which returns 1.
     */
    public static int formatMonthExpire(String date, String year) {
        Date d = null;
        SimpleDateFormat input = new SimpleDateFormat("MM", Locale.ENGLISH);
        try {
            d = input.parse(date);
        } catch (ParseException pe) {
            Log.e("error", pe.getMessage());
            return 1;
        }
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d);
        int date1 = calendar2.get(Calendar.MONTH);
        int date0 = calendar1.get(Calendar.MONTH);
        Log.e("month", date0 + "");
        Log.e("month", date1 + "");
        if (date0 > date1 && String.valueOf(calendar1.get(Calendar.YEAR)).equals(year)) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Same rule on the year field: returns 1 when the current year is later or the text does not
     * parse.
     */
    public static int formatYearExpire(String date) {
        Date d = null;
        SimpleDateFormat input = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        try {
            d = input.parse(date);
        } catch (ParseException pe) {
            Log.e("error", pe.getMessage());
            return 1;
        }
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d);
        int date1 = calendar2.get(Calendar.YEAR);
        int date0 = calendar1.get(Calendar.YEAR);
        if (date0 > date1) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * True when the given "yyyy-MM-dd HH:mm:ss" time lies between now and three months ahead; false
     * when it does not parse.
     */
    public static boolean compareDate(String date) {

        Date given = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            given = format.parse(date);
        } catch (ParseException e1) {
            return false;
        }
        Log.i("date11", given.toString());

        Calendar c = Calendar.getInstance();
        // add 3 months
        c.add(Calendar.MONTH, 3);

        Log.i("date12", given.compareTo(c.getTime()) + "");
        // true if now <= given <= three months ahead
        return given.compareTo(c.getTime()) <= 0 && !given.before(new Date());
    }

    /**
     * Returns "pre", "next" or "eq" for the given day compared with today.
     */
    public static String compareDateToday(String date1) {

        Date reservation = null;
        Date today = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            reservation = format.parse(date1);
            Log.i("reservation", reservation.toString());

            Calendar c = Calendar.getInstance();
            Log.i("reservation1", c.getTime().toString());

            // Formatting and then re-parsing today removes the time of day, so a reservation for
            // today compares as "eq" rather than "pre".
            today = format.parse(format.format(c.getTime()));
        } catch (ParseException e1) {
        }


        if (reservation.before(today)) {
            return "pre";
        } else if (reservation.after(today)) {
            return "next";
        }
        return "eq";
    }

    /**
     * Converts 12-hour "hh:mm a" text to 24-hour "HH:mm:ss", so "02:30 PM" becomes "14:30:00". The
     * AM/PM marker is read in English.
     */
    public static String formateTime(String time) {
        SimpleDateFormat server = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat client = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date d = null;
        try {
            d = client.parse(time);
            Log.i("f", d.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? time : server.format(d);

    }

    public static String formateTime1(String time1) {
        SimpleDateFormat client = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat client1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Log.i("fx", time1);

        return "";

    }


    /**
     * Uses the same "dd/MM/yyyy" output pattern as formateDate.
     */
    public static String convert(Date date) {
        String pattern1 = "dd/MM/yyyy";
        SimpleDateFormat ft = new SimpleDateFormat(pattern1, Locale.ENGLISH);
        return ft.format(date);
    }

}
