/*
 * Formats epoch milliseconds in the device's time zone as year-month-day hour:minute, building a
 * new formatter on each call.
 */
package com.talverel.secretsafe.rp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the file times that FileInfo shows.
 */
public class TimeUtils {

    public static String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
