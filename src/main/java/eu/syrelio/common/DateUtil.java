/*
 * Formats and parses dates for display. Date and Calendar values use the fixed dd.MM.yyyy and
 * HH:mm patterns, threeten values use locale-based patterns, and relative strings come from
 * Android DateUtils. LocalDateTime values pass through toMillis in the system zone before the
 * Android calls. Those calls read appContext, so setContext must run first.
 */
package eu.syrelio.common;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
    private static Context appContext;

    /**
     * With dateOnly false only the time is formatted, not the date with it.
     */
    static public String formatDate(Date date, boolean dateOnly) {
        if (dateOnly) {
            return dateFormat.format(date);
        } else {
            return timeFormat.format(date);
        }
    }

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Treats the local time as being in the system zone and truncates it to whole seconds, so
     * 10:15:30.750 becomes the millis of 10:15:30.000.
     */
    private static long toMillis(org.threeten.bp.LocalDateTime dateTime) {
        return dateTime.atZone(org.threeten.bp.ZoneId.systemDefault())
                .toEpochSecond() * 1000L;
    }

    static public Calendar parseDate(String date) {
        return parseCalendar(date, dateFormat);
    }

    static public Calendar parseTime(String time) {
        return parseCalendar(time, timeFormat);
    }

    /**
     * Returns null both for null input and for text that fails to parse, and logs the failure.
     * Fields missing from the pattern keep SimpleDateFormat defaults, so parseTime yields that
     * time on the epoch day.
     */
    static private Calendar parseCalendar(String date, SimpleDateFormat format) {
        Calendar calendar = null;
        try {
            if (date != null) {
                calendar = Calendar.getInstance();
                calendar.setTime(format.parse(date));
            }
        } catch (ParseException e) {
            calendar = null;
            timber.log.Timber.e(e);
        }

        return calendar;
    }

    static public String formatDayMonth(org.threeten.bp.LocalDateTime date) {
        // getBestDateTimePattern orders day and abbreviated month for the default locale, and the
        // result is then used as a threeten pattern.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd. MMM");
        return date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern));
    }

    static public String getRelativeDateTimeOf(org.threeten.bp.LocalDateTime date) {
        return getRelativeDateTime(toMillis(date));
    }

    static public String formatWeekdayDayMonth(org.threeten.bp.LocalDate date) {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "E dd. MMM");
        return date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern));
    }

    static private String getRelativeDate(long millis) {

        // Times within three days name the day relatively, and older ones get a numeric date. This
        // differs from getRelativeDateTime only by leaving out FORMAT_SHOW_TIME.
        return DateUtils.getRelativeDateTimeString(appContext, millis, DateUtils.DAY_IN_MILLIS,
                3 * DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE).toString();
    }

    static public String getRelativeDateOrEmpty(org.threeten.bp.LocalDateTime date) {
        if (date == null){
            return "";
        }
        return getRelativeDate(toMillis(date));
    }

    static public String getRelativeDateTime(long millis) {
        return DateUtils.getRelativeDateTimeString(appContext, millis, DateUtils.DAY_IN_MILLIS,
                3 * DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)
                .toString();
    }

    static public String formatShortDate(org.threeten.bp.LocalDateTime date){
        if (date == null) {
            return "";
        }
        return date.format( org.threeten.bp.format.DateTimeFormatter.ofLocalizedDate( org.threeten.bp.format.FormatStyle.SHORT));
    }

    static public String formatDateTime(org.threeten.bp.LocalDateTime date){
        if (date == null){
            return "";
        }
        // Shows the month and year with no day of month.
        return DateUtils.formatDateTime(appContext, toMillis(date), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }
}
