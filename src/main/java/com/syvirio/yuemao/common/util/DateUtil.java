/*
 * Birthdays as text ("1996-01-01") and the current time.
 */
package com.syvirio.yuemao.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    /** month is zero-based, as Calendar.MONTH gives it. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
    }

    /** Reads "yyyy-M-d" (one or two digit month and day); today when the text is not a date. */
    public static Calendar parseDate(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
