/*
 * Formats a timestamp given in seconds with the caller's pattern and the default locale, using the
 * current time when the text does not parse as a long, null included.
 */
package com.galdania.worldcup2018.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatTimestamp(String timestamp, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        String formattedDate;
        try {
            // Seconds times 1000 gives the milliseconds Date expects, so "60" becomes 60000.
            formattedDate = formatter.format(new Date(Long.parseLong(timestamp) * 1000));
        } catch (NumberFormatException e) {
            formattedDate = formatter.format(new Date());
        }
        return formattedDate;
    }
}
