/*
 * Turns epoch-millisecond timestamps into display strings for chats, lists, tasks and last-seen
 * labels. recreateFormatters builds four locale-dependent formatters once, from the static
 * initializer, and every formatting method reads them. Calling recreateFormatters again rebuilds
 * them after the default locale or the device's 24-hour setting changes. Relative labels compare
 * the timestamp with AppManager's server-adjusted current time through Joda-Time. Near times get a
 * localized string resource, and other times fall back to a fixed date pattern.
 * getDateTimeWithString goes the other way, parsing ISO-8601 text into a DateTime.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.eko.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

public class DateFormatter {
    /**
     * Static and shared by all callers; recreateFormatters reassigns them together as one set.
     */
    private static FastDateFormat formatterYear, formatterDay;
    private static FastDateFormat chatFullDate, fullDateTime;

    static {
        recreateFormatters();
    }

    /**
     * Language picks the date patterns: English is month-first, Spanish inserts the literal 'de'
     * in the long date, and every other language is day-first. A null language is treated as
     * English.
     */
    public static void recreateFormatters() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (lang == null) {
            lang = "en";
        }

        if (lang.equals("en")) {
            formatterYear = FastDateFormat.getInstance("M/dd/yy", locale);
            chatFullDate = FastDateFormat.getInstance("MMMM d, yyyy", locale);
            fullDateTime = FastDateFormat.getInstance("M/dd/yy, h:mm a", locale);
        } else if (lang.startsWith("es")) {
            formatterYear = FastDateFormat.getInstance("dd/MM/yy", locale);
            chatFullDate = FastDateFormat.getInstance("d 'de' MMMM 'de' yyyy", locale);
            fullDateTime = FastDateFormat.getInstance("dd/MM/yy, h:mm a", locale);
        } else {
            formatterYear = FastDateFormat.getInstance("dd/MM/yy", locale);
            chatFullDate = FastDateFormat.getInstance("d MMMM yyyy", locale);
            fullDateTime = FastDateFormat.getInstance("dd/MM/yy, h:mm a", locale);
        }

        // The time-of-day pattern follows the device's 24-hour setting. In 12-hour mode only
        // Arabic keeps its own locale, so its AM/PM marker is localized; all other languages
        // format with Locale.US and get English markers.
        if (DateFormat.is24HourFormat(Eko.get())) {
            formatterDay = FastDateFormat.getInstance("HH:mm", locale);
        } else if (lang.toLowerCase().equals("ar")){
            formatterDay = FastDateFormat.getInstance("h:mm a", locale);
        } else {
            formatterDay = FastDateFormat.getInstance("h:mm a", Locale.US);
        }
    }

    public static String formatDateChat(long date) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(date);

        return chatFullDate.format(date);
    }

    public static String formatDay(long date) {
        return formatterDay.format(date);
    }

    public static String formatFullDateTime(long date) {
        return fullDateTime.format(date);
    }

    /**
     * Shows only the time when the date's day-of-year number equals today's; otherwise shows the
     * short numeric date from formatterYear.
     */
    public static String HomeViewDateFormat(long date) {
        Calendar rightNow = Calendar.getInstance();
        int day = rightNow.get(Calendar.DAY_OF_YEAR);

        rightNow.setTimeInMillis(date);
        int dateDay = rightNow.get(Calendar.DAY_OF_YEAR);

        int dayDiff = dateDay-day;

        if (dayDiff == 0) {
            return formatterDay.format(new Date(date));
        } else {
            return formatterYear.format(new Date(date));
        }
    }

    public static String taskDateFormat(long date) {
        return formatterYear.format(new Date(date));
    }

    /**
     * Under a minute ago, or any later time, gives the just-now string. Within three weeks it
     * gives the largest non-zero unit of the gap, with a singular or plural resource. Anything
     * older shows the short date.
     */
    public static CharSequence getFormattedLastSeen(Context context, long date) {
        String title;
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());

        if (now.minusMinutes(1).isBefore(date)) {
            title = context.getString(R.string.general_just_now);
        } else if (now.minusWeeks(3).isBefore(date)) {
            // The standard Period splits the gap into fields, so 10 days 4 hours gives weeks 1,
            // days 3, hours 4, and the single-week string is chosen. Months stay zero because the
            // gap is under 21 days.
            Period period = new Period(date, now.getMillis());
            if (period.getWeeks() > 0) {
                if (period.getWeeks() > 1) {
                    title = context.getString(R.string.general_weeks, period.getWeeks());
                } else {
                    title = context.getString(R.string.general_week, period.getWeeks());
                }
            } else if (period.getDays() > 0) {
                if (period.getDays() > 1) {
                    title = context.getString(R.string.general_days, period.getDays());
                } else {
                    title = context.getString(R.string.general_day, period.getDays());
                }
            } else if (period.getHours() > 0) {
                if (period.getHours() > 1) {
                    title = context.getString(R.string.general_hours, period.getHours());
                } else {
                    title = context.getString(R.string.general_hour, period.getHours());
                }
            } else if (period.getMinutes() > 1) {
                title = context.getString(R.string.general_minutes, period.getMinutes());
            } else {
                // Reached only when weeks, days and hours are all zero and minutes is 0 or 1.
                title = context.getString(R.string.general_minute, period.getMinutes());
            }
        } else {
            title = formatterYear.format(new Date(date));
        }
        return title;
    }

    /**
     * A due date in the current year is checked as due today, tomorrow, this week or this month,
     * in that order, so today wins over the broader buckets. Any other date, including other
     * years, shows the long chatFullDate form.
     */
    public static CharSequence getFormattedTask(Context context, long date) {
        boolean tasksThisYear;
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());
        if(now.getYear() == new DateTime(date).getYear())
            tasksThisYear = true;
        else
            tasksThisYear = false;
        if (tasksThisYear == true) {
            if (now.getDayOfYear() == new DateTime(date).getDayOfYear()) {
                return context.getString(R.string.forms_due_s, context.getString(R.string.task_general_today));
            } else if (now.getDayOfYear() == new DateTime(date).getDayOfYear() - 1) {
                // Tomorrow means the date's day-of-year is exactly one above now's, for example
                // now 40 and date 41.
                return context.getString(R.string.forms_due_s, context.getString(R.string.task_general_tomorrow));
            } else if (now.getWeekOfWeekyear() == new DateTime(date).getWeekOfWeekyear()) {
                return context.getString(R.string.forms_due_s, context.getString(R.string.task_general_this_week));
            } else if (now.getMonthOfYear() == new DateTime(date).getMonthOfYear()) {
                return context.getString(R.string.forms_due_s, context.getString(R.string.task_general_this_month));
            } else {
                return chatFullDate.format( new Date(date));
            }
        } else {
            return chatFullDate.format( new Date(date));
        }
    }

    /**
     * Walks the same buckets as getFormattedTask and returns a millisecond value for each. Today
     * and tomorrow give the date with its hour field set to zero. This week and this month give
     * the last day of that week or month. Other dates return their own millis unchanged.
     */
    public static long getFormattedHeaderTaskId(long date) {
        boolean tasksThisYear;
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());
        if(now.getYear() == new DateTime(date).getYear())
            tasksThisYear = true;
        else
            tasksThisYear = false;
        if (tasksThisYear == true) {
            if (now.getDayOfYear() == new DateTime(date).getDayOfYear()) {
                return new DateTime(date).withHourOfDay(0).getMillis();
            } else if (now.getDayOfYear() == new DateTime(date).getDayOfYear() - 1) {
                return new DateTime(date).withHourOfDay(0).getMillis();
            } else if (now.getWeekOfWeekyear() == new DateTime(date).getWeekOfWeekyear()) {
                // dayOfWeek().withMaximumValue() moves to day 7 of the ISO week and keeps the time
                // of day. The month branch below likewise moves to the month's last day, so day 10
                // of a 30-day month becomes day 30.
                return new DateTime(date).dayOfWeek().withMaximumValue().getMillis();
            } else if (now.getMonthOfYear() == new DateTime(date).getMonthOfYear()) {
                return new DateTime(date).dayOfMonth().withMaximumValue().getMillis();
            } else {
                return new Date(date).getTime();
            }
        } else {
            return new Date(date).getTime();
        }
    }

    /**
     * The title defaults to the date's short weekday name. Under a minute gives just-now, a
     * one-day gap gives yesterday, and less than a day gives hours or minutes. A week or more
     * gives the short date.
     */
    public static CharSequence getFormattedRelativeTime(Context context, long date) {
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());
        LocalDate localDate = new LocalDate(date);

        String title = DateTimeFormat.forPattern("E").print(localDate);

        if (now.minusMinutes(1).isBefore(date)) {
            title = context.getString(R.string.general_just_now);
        } else if (now.minusWeeks(1).isBefore(date)) {
            Period period = new Period(date, now.getMillis());
            if (period.getDays() > 0) {
                // The gap is under seven days here, so weeks are zero. For example, 2 days 3 hours
                // keeps the weekday name, while 1 day 5 hours becomes yesterday.
                if (period.getDays() > 1) {
                    //This week
                } else {
                    title = context.getString(R.string.general_yesterday);
                }
            } else if (period.getHours() > 0) {
                title = context.getString(R.string.relative_time_hour, period.getHours());
            } else {
                title = context.getString(R.string.relative_time_minute, period.getMinutes());
            }
        } else {
            title = formatterYear.format(new Date(date));
        }

        return title;
    }

    /**
     * Today and yesterday compare the year and the day of year. For Jan 1 against Dec 31 the +1
     * check fails and the full date is used.
     */
    public static CharSequence getFormattedLastEdited(Context context, long date) {
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());

        if (now.getYear() == new DateTime(date).getYear() && now.getDayOfYear() == new DateTime(date).getDayOfYear()) { // if edited today
            return context.getString(R.string.general_today) + ", " + formatterDay.format(new Date(date));
        } else if (now.getYear() == new DateTime(date).getYear() && now.getDayOfYear() == new DateTime(date).getDayOfYear()+1) { // if edited yesterday
            return context.getString(R.string.general_yesterday) + ", " + formatterDay.format(new Date(date));
        }

        // Dates before yesterday, or from another year, fall through to getFormattedDate, with the
        // time appended after a comma.
        return getFormattedDate(date) + ", " + formatterDay.format(new Date(date));
    }

    public static CharSequence getFormattedCreated(Context context, long date) {
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());

        if (now.getYear() == new DateTime(date).getYear() && now.getDayOfYear() == new DateTime(date).getDayOfYear()) { // if created today
            return context.getString(R.string.general_today);
        } else if (now.getYear() == new DateTime(date).getYear() && now.getDayOfYear() == new DateTime(date).getDayOfYear()+1) { // if created yesterday
            return context.getString(R.string.general_yesterday);
        }

        return getFormattedDate(date);
    }

    /**
     * A current-year date prints as weekday abbreviation, month abbreviation and day. Other years
     * print as month abbreviation, day and four-digit year. DateTime.toString uses the default
     * locale.
     */
    private static CharSequence getFormattedDate(long date) {
        DateTime now = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());

        if (now.getYear() == new DateTime(date).getYear()) {
            return new DateTime(date).toString("EEE, MMM d");
        }

        return new DateTime(date).toString("MMM d, yyyy");
    }

    /**
     * Compares calendar days in the default time zone, so two instants a minute apart across local
     * midnight count as different days.
     */
    public static boolean isSameDay(long utc1, long utc2) {
        DateTime dateTime1 = new DateTime(utc1);
        DateTime dateTime2 = new DateTime(utc2);

        return dateTime1.toLocalDate().isEqual(dateTime2.toLocalDate());
    }

    /**
     * Parses an ISO-8601 date-time, with or without milliseconds.
     */
    public static DateTime getDateTimeWithString(@NonNull String data) {
        DateTime parseDateTime;
        try {
            parseDateTime = ISODateTimeFormat.dateTime().parseDateTime(data);
        } catch (IllegalArgumentException e) {
            // Retries with the pattern without milliseconds; if that also fails, its
            // IllegalArgumentException reaches the caller.
            parseDateTime = ISODateTimeFormat.dateTimeNoMillis().parseDateTime(data);
        }
        return parseDateTime;
    }
}
