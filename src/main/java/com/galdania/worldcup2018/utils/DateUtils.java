/*
 * Formats and compares match kickoff times given as epoch-second strings, using Calendar and
 * SimpleDateFormat in the device's default zone. Each helper parses the string itself and builds
 * its own Calendar, so formatMatchDate parses one timestamp several times. Day and month names
 * come from fixed English tables.
 */
package com.galdania.worldcup2018.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All timestamps here are strings of seconds since the epoch, multiplied by 1000 for milliseconds
 * and read in the device's default time zone. A non-numeric string throws NumberFormatException.
 */
public class DateUtils {
    /**
     * Returns a fixed three-letter English day name whatever the locale.
     */
    public static String getDayOfWeek(String dateString) {
        // Calendar.getInstance uses the default zone, so the weekday is local: timestamp "0" gives
        // THU in UTC but WED in zones behind UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(dateString) * 1000);
        String dayOfTheWeek = null;
        // Every DAY_OF_WEEK value has a case, so the initial null is never returned.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfTheWeek = "SUN";
                break;
            case Calendar.MONDAY:
                dayOfTheWeek = "MON";
                break;
            case Calendar.TUESDAY:
                dayOfTheWeek = "TUE";
                break;
            case Calendar.WEDNESDAY:
                dayOfTheWeek = "WED";
                break;
            case Calendar.THURSDAY:
                dayOfTheWeek = "THU";
                break;
            case Calendar.FRIDAY:
                dayOfTheWeek = "FRI";
                break;
            case Calendar.SATURDAY:
                dayOfTheWeek = "SAT";
                break;
        }

        return dayOfTheWeek;
    }

    public static String formatTime(String time) {
        // Uses the 24-hour clock, e.g. 60 seconds past the epoch in a UTC zone gives "00:01".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The default zone applies, so one kickoff shows different clock times in different zones.
        return formatter.format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * Builds "MMM dd-yyyy" by hand. Days below 10 get a leading zero, so day 5 of January becomes
     * "JAN 05-" followed by the four-digit year.
     */
    public static String formatMatchDate(String date) {
        // In a UTC zone, "1514764800" gives "JAN 01-2018". The year is printed unpadded.
        String dayOfMonth = getDayOfMonth(date) < 10 ? "0" + getDayOfMonth(date) : String.valueOf(getDayOfMonth(date));
        String formattedString = getMonthAbbreviation(date) + " " + dayOfMonth + "-" + getYear(date);
        return formattedString;
    }

    /**
     * Check whether the input time is the same day with the system
     * @param timestamp time in seconds
     * @return True when two days are the same
     */
    public static boolean isToday(String timestamp) {

        // Get today's date
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        Date today = new Date();

        // Get the current year, month, day from today's date and then set time into 00:00:00
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // set does not touch MILLISECOND, which keeps the value getInstance read, so each bound
        // can sit up to 999 ms past its whole second.
        calendar.set(year, month, day, 0, 0, 0);
        today = calendar.getTime();

        // Get today's time set to 23:59:59
        calendar.set(year, month, day, 23, 59, 59);
        now = calendar.getTime();

        // Convert today's date to a long and then check with the input time
        Long t = now.getTime();
        Long nt = today.getTime();

        // Both comparisons are strict, so a timestamp exactly on either bound counts as not today.
        return nt < Long.parseLong(timestamp) * 1000 && t > Long.parseLong(timestamp) * 1000;
    }

    /**
     * English abbreviations regardless of locale.
     */
    private static String getMonthAbbreviation(String timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        String monthAbbreviation = null;
        // All twelve months have a case, so null is never returned.
        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                monthAbbreviation = "JAN";
                break;
            case Calendar.FEBRUARY:
                monthAbbreviation = "FEB";
                break;
            case Calendar.MARCH:
                monthAbbreviation = "MAR";
                break;
            case Calendar.APRIL:
                monthAbbreviation = "APR";
                break;
            case Calendar.MAY:
                monthAbbreviation = "MAY";
                break;
            case Calendar.JUNE:
                monthAbbreviation = "JUN";
                break;
            case Calendar.JULY:
                monthAbbreviation = "JUL";
                break;
            case Calendar.AUGUST:
                monthAbbreviation = "AUG";
                break;
            case Calendar.SEPTEMBER:
                monthAbbreviation = "SEP";
                break;
            case Calendar.OCTOBER:
                monthAbbreviation = "OCT";
                break;
            case Calendar.NOVEMBER:
                monthAbbreviation = "NOV";
                break;
            case Calendar.DECEMBER:
                monthAbbreviation = "DEC";
                break;

        }
        return monthAbbreviation;
    }

    private static int getDayOfMonth(String timestamp) {
        Calendar calendar = Calendar.getInstance();
        // DATE is the local day of the month, from 1 to 31.
        calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        int day = calendar.get(Calendar.DATE);
        return day;
    }

    private static int getYear(String timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        // YEAR is local too, so a kickoff just after midnight UTC on 1 January reads as the
        // previous year in zones behind UTC.
        int year = calendar.get(Calendar.YEAR);
        return year;
    }
}
