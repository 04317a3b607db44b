package com.lantetia.skip.util;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Days of the month; month is 1-based.
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Days of the month before; before January is December of the year before.
     */
    public static int getLastDaysOfMonth(int year, int month) {
        return month == 1 ? getDaysOfMonth(year - 1, 12) : getDaysOfMonth(year, month - 1);
    }
}
