package eu.syrelio.storage.converter;

import java.util.Date;

import org.threeten.bp.f_2;
import org.threeten.bp.format.c;

public final class DateConverters {
    public DateConverters() { }

    /**
     * Dates are stored as epoch milliseconds; null maps to null in both directions.
     */
    @o.a.a.a
    public final Long dateToTimestamp(@o.a.a.a Date date) {
        return date != null ? Long.valueOf(date.getTime()) : null;
    }

    @o.a.a.a
    public final Date timestampToDate(@o.a.a.a Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    /**
     * Formatting and parsing both use c.i; change them together, or stored strings stop parsing.
     */
    @o.a.a.a
    public final String dateTimeToString(@o.a.a.a f_2 dateTime) {
        return dateTime != null ? dateTime.A(c.i) : null;
    }

    @o.a.a.a
    public final f_2 stringToDateTime(@o.a.a.a String value) {
        return value != null ? f_2.N0(value, c.i) : null;
    }
}
