// A small stand-in written for this project for the Collapsible-Calendar-View library, which no
// package registry serves: the day a CollapsibleCalendar reports as selected.
package com.shrikanthravi.collapsiblecalendarview.data;

public class Day {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    /**
     * month is 0-based, as in java.util.Calendar.
     */
    public Day(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
