/*
 * Turns timestamps into display labels and range checks using Joda-Time in the default time zone.
 * millisToActivityDividerString and millisToTime test a time against windows ordered from
 * narrowest to widest and return the first match, so the order of the checks decides the label.
 * Most checks build a Joda Interval, which includes its start and excludes its end, so an instant
 * equal to now is outside. The get...StartTime methods return epoch seconds, not milliseconds.
 */
package com.obnera.app.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeHelper {

    /**
     * Future timestamps fall outside every window and end up with the month-and-year label.
     */
    public static String millisToActivityDividerString(long timeInMillis) {
        DateTime dateTime = new DateTime(timeInMillis);

        if (isToday(dateTime)) {
            return "Today";
        }

        if (isYesterday(dateTime)) {
            return "Yesterday";
        }

        if (isThisMonth(dateTime)) {
            return "This month";
        }

        return dateTime.toString("MMMM, yyyy", Locale.US);
    }

    private static boolean isJustNow(DateTime dateTime) {
       // Covers ages from just above zero up to and including 44 seconds.
       Interval interval = new Interval(DateTime.now().minusSeconds(44), DateTime.now());
       return interval.contains(dateTime);
    }

    /**
     * This window overlaps isJustNow, which millisToTime checks first, so in practice it labels
     * ages over 44 and up to 89 seconds.
     */
    private static boolean isLess1Minute(DateTime dateTime) {
        Interval interval = new Interval(DateTime.now().minusSeconds(89), DateTime.now());
        return interval.contains(dateTime);
    }

    private static boolean isLess1Hour(DateTime dateTime) {
        Interval interval = new Interval(DateTime.now().minusMinutes(44), DateTime.now());
        return interval.contains(dateTime);
    }

    private static boolean isExactly1HourAgo(DateTime dateTime) {
        // Covers ages over 44 and up to 89 minutes, starting where isLess1Hour stops.
        Interval interval = new Interval(DateTime.now().minusMinutes(89), DateTime.now().minusMinutes(44));
        return interval.contains(dateTime);
    }

    /**
     * Runs from midnight today up to now, so a later instant today does not count.
     */
    public static boolean isToday(DateTime dateTime) {
        Interval interval = new Interval(DateTime.now().withTimeAtStartOfDay(), DateTime.now());
        return interval.contains(dateTime);
    }

    public static boolean isYesterday(DateTime dateTime) {
        // Runs from midnight yesterday up to, but not including, midnight today.
        Interval interval = new Interval(DateTime.now().minusDays(1).withTimeAtStartOfDay(), DateTime.now().withTimeAtStartOfDay());
        return interval.contains(dateTime);
    }

    private static boolean isThisYear(DateTime dateTime) {
        return dateTime.getYear() == new LocalDate().getYear();
    }

    private static boolean isThisWeek(DateTime dateTime) {
        // Joda weeks start on Monday, so this runs from Monday midnight to now.
        Interval interval = new Interval(DateTime.now().dayOfWeek().withMinimumValue().withTimeAtStartOfDay(), DateTime.now());
        return interval.contains(dateTime);
    }

    private static boolean isThisMonth(DateTime dateTime) {
        Interval interval = new Interval(DateTime.now().dayOfMonth().withMinimumValue().withTimeAtStartOfDay(), DateTime.now());
        return interval.contains(dateTime);
    }

    public static boolean isSameMonth(DateTime month1, DateTime month2) {
        // Tests whether month2 falls in month1's calendar month, from its first day at midnight up
        // to, but not including, the first of the next month.
        Interval interval = new Interval(month1.dayOfMonth().withMinimumValue().withTimeAtStartOfDay(), month1.plusMonths(1).dayOfMonth().withMinimumValue().withTimeAtStartOfDay());
        return interval.contains(month2);
    }

    public static String millisToDate(long time) {
        // Uses the device locale, so month abbreviations change with language, unlike the
        // Locale.US labels elsewhere.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatter.format(calendar.getTime());
    }

    public static String millisToTime(long millis) {
        DateTime lastMessageTime = new DateTime(millis);
        // Only the minutes field is read, in the under-44-minute branch, where hours are zero; an
        // age of 12m30s gives 12 minutes ago.
        Period period = new Period(lastMessageTime, new DateTime());
        DateTimeFormatter format = DateTimeFormat.forPattern("h:mm a").withLocale(Locale.US);

        if(isJustNow(lastMessageTime)){
            return "Just now";
        }

        if (isLess1Minute(lastMessageTime)) {
            return "a minute ago";
        }

        if (isLess1Hour(lastMessageTime)) {
            return period.getMinutes() + " minutes ago";
        }

        if (isExactly1HourAgo(lastMessageTime)) {
            return "an hour ago";
        }

        // Reached only for ages over 89 minutes that still fall today, which are shown as clock
        // time.
        if (isToday(lastMessageTime)) {
            return "at " + lastMessageTime.toString(format);
        }

        // Also catches yesterday and future times in the current year, since both skip every
        // earlier window.
        if (isThisYear(lastMessageTime)) {
            return lastMessageTime.toString("MMM d 'at' h:mm a", Locale.US);
        }

        return lastMessageTime.toString("MMM d yyyy, 'at' h:mm a", Locale.US);
    }

    /**
     * Compares year and day of year in the default time zone, so two instants a minute apart
     * across midnight are different days.
     */
    public static boolean isSameDay(long previous, long next) {
        Calendar previousCalendar = Calendar.getInstance();
        Calendar nextCalendar = Calendar.getInstance();
        previousCalendar.setTimeInMillis(previous);
        nextCalendar.setTimeInMillis(next);

        return previousCalendar.get(Calendar.YEAR) == nextCalendar.get(Calendar.YEAR) &&
                previousCalendar.get(Calendar.DAY_OF_YEAR) == nextCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTomorrow(DateTime dateTime) {
        // Covers the next 24 hours from now, not the next calendar day.
        Interval interval = new Interval(DateTime.now(), DateTime.now().plusDays(1));
        return interval.contains(dateTime);
    }

    public static long getTodayStartTime() {
        return DateTime.now().withTimeAtStartOfDay().getMillis() / 1000;
    }

    public static long getYesterdayStartTime() {
        return DateTime.now().minusDays(1).withTimeAtStartOfDay().getMillis() / 1000;
    }

    public static long getLastWeekStartTime() {
        // Unlike the day helpers, these keep the current time of day instead of snapping to
        // midnight.
        return DateTime.now().minusWeeks(1).getMillis() / 1000;
    }

    public static long getLastMonthStartTime() {
        return DateTime.now().minusMonths(1).getMillis() / 1000;
    }
}
