package eu.syrelio.api.model.order;

import org.threeten.bp.LocalDateTime;

import java.io.Serializable;

/**
 * A departure from a station's timetable: its time, and the text the backend gives for it (see
 * di/app/ScheduleConverter for the wire form).
 */
public class ScheduleDateTime implements Serializable {
    private final LocalDateTime dateTime;
    private final String text;

    public ScheduleDateTime(LocalDateTime dateTime, String text) {
        this.dateTime = dateTime;
        this.text = text;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScheduleDateTime)) return false;
        ScheduleDateTime other = (ScheduleDateTime) o;
        return dateTime.equals(other.dateTime) && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return 31 * dateTime.hashCode() + text.hashCode();
    }
}
