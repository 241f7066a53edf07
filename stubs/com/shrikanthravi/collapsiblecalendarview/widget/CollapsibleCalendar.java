// A small stand-in written for this project for the Collapsible-Calendar-View library, which no
// package registry serves. It wraps the framework's android.widget.CalendarView and offers only
// what the app calls.
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.util.Calendar;

/**
 * A calendar whose date picks set the selected Day and call onDaySelect; a pick in another month
 * than the one shown before also calls onMonthChange. getMonth is 0-based.
 */
public class CollapsibleCalendar extends FrameLayout {

    public interface CalendarListener {
        void onDaySelect();

        void onItemClick(View v);

        void onDataUpdate();

        void onMonthChange();

        void onWeekChange(int position);
    }

    private CalendarListener mListener;
    private Day mSelectedDay;
    private int mYear;
    private int mMonth;

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        CalendarView calendarView = new CalendarView(context);
        calendarView.setOnDateChangeListener((view, year, month, day) -> select(year, month, day));
        addView(calendarView);
    }

    /**
     * What a date pick on the inner CalendarView does. month is 0-based.
     */
    public void select(int year, int month, int day) {
        mSelectedDay = new Day(year, month, day);
        boolean monthChanged = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        if (mListener != null) {
            mListener.onDaySelect();
            if (monthChanged) {
                mListener.onMonthChange();
            }
        }
    }

    public void setCalendarListener(CalendarListener listener) {
        mListener = listener;
    }

    /**
     * Null until a date is picked.
     */
    public Day getSelectedDay() {
        return mSelectedDay;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    // The framework CalendarView styles its dates only through style resources, so the colours
    // and drawable below are accepted and not applied.
    public void setTextColor(int color) {
    }

    public void setSelectedItemBackgroundDrawable(Drawable drawable) {
    }

    public void setSelectedItemTextColor(int color) {
    }
}
