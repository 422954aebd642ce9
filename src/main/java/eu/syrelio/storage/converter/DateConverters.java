/*
 * Converts Date to and from an epoch-millisecond Long, and LocalDate to and from ISO yyyy-MM-dd
 * text. Every method maps null to null, so nullable columns survive both directions.
 */
package eu.syrelio.storage.converter;

import java.util.Date;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public final class DateConverters {
    public DateConverters() { }

    @androidx.annotation.Nullable
    public final Long dateToTimestamp(@androidx.annotation.Nullable Date date) {
        return date != null ? Long.valueOf(date.getTime()) : null;
    }

    @androidx.annotation.Nullable
    public final Date timestampToDate(@androidx.annotation.Nullable Long timestamp) {
        // new Date(timestamp) reads the Long as milliseconds since the epoch, the inverse of
        // getTime().
        return timestamp == null ? null : new Date(timestamp);
    }

    /**
     * Formatting and parsing both use ISO_LOCAL_DATE; change them together, or stored strings stop parsing.
     */
    @androidx.annotation.Nullable
    public final String dateTimeToString(@androidx.annotation.Nullable LocalDate dateTime) {
        return dateTime != null ? dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE) : null;
    }

    @androidx.annotation.Nullable
    public final LocalDate stringToDateTime(@androidx.annotation.Nullable String value) {
        // A non-null value that is not ISO local date text makes parse throw
        // DateTimeParseException.
        return value != null ? LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE) : null;
    }
}
