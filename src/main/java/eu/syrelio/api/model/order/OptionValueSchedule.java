/*
 * Chosen timetable departure, sent under the option's id.
 */
package eu.syrelio.api.model.order;

/** The departure chosen from a station timetable (A-ZEITHST). */
public class OptionValueSchedule extends OptionValue {
    private ScheduleDateTime scheduleDateTime;

    /**
     * The type is always null here, so two schedule values are equal when their ids and departures
     * are.
     */
    public OptionValueSchedule(String id, ScheduleDateTime scheduleDateTime) {
        super(id, null);
        this.scheduleDateTime = scheduleDateTime;
    }

    public ScheduleDateTime getScheduleDateTime() {
        return scheduleDateTime;
    }

    @Override
    Object value() {
        return scheduleDateTime;
    }
}
