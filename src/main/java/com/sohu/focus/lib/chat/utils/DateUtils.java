package com.sohu.focus.lib.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time labels of the chat screens.
 */
public class DateUtils {

    /** Messages sent within this many ms of the one before share its time label. */
    private static final long CLOSE_ENOUGH_MS = 60 * 1000;

    /** A message's time: "HH:mm" today, "昨天 HH:mm" yesterday, else with the date (and the year when not this year). */
    public static String getTimestampString(Date date) {
        int days = daysBefore(date);
        String pattern;
        if (days == 0) {
            pattern = "HH:mm";
        } else if (days == 1) {
            pattern = "昨天 HH:mm";
        } else if (isThisYear(date)) {
            pattern = "M月d日 HH:mm";
        } else {
            pattern = "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** A session's time in the session list: "HH:mm" today, "昨天" yesterday, else the date. */
    public static String getTimestampStringListView(Date date) {
        int days = daysBefore(date);
        String pattern;
        if (days == 0) {
            pattern = "HH:mm";
        } else if (days == 1) {
            return "昨天";
        } else if (isThisYear(date)) {
            pattern = "M月d日";
        } else {
            pattern = "yyyy年M月d日";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }

    /** How many calendar days the date lies before today (0 = today; negative = a later day). */
    private static int daysBefore(Date date) {
        Calendar day = startOfDay(date);
        Calendar today = startOfDay(new Date());
        return Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24f * 60 * 60 * 1000));
    }

    private static boolean isThisYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == year;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
