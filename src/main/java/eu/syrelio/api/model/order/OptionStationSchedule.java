package eu.syrelio.api.model.order;

/**
 * The departure from the station timetable (A-ZEITHST); addressType says whose station's
 * timetable it is.
 */
public class OptionStationSchedule extends ProductOption<ScheduleDateTime> {
    private AddressType addressType;

    public ScheduleDateTime getDateTime() {
        return value();
    }

    public AddressType getAddressType() {
        return addressType;
    }
}
