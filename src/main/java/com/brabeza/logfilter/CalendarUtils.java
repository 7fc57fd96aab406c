package com.brabeza.logfilter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers of the date filters.
 */
public class CalendarUtils {

    /**
     * Clears the time of day, and goes to the first day of the month when toMonthStart is true.
     */
    public static void truncate(GregorianCalendar calendar, boolean toMonthStart) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonthStart) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month 0 to 11
     * @return the quarter, 1 to 4
     */
    public static int getQuarter(int month) {
        return month / 3 + 1;
    }
}
