package eu.syrelio.api.model.order;

import org.threeten.bp.LocalDateTime;

/**
 * The pre-order date and time (A-TERMIN): at least leadTimeMinutes from now, on a grid of
 * minuteInterval minutes; minValue and maxValue bound the choice.
 */
public class OptionDate extends ProductOption<LocalDateTime> {
    private long leadTimeMinutes;
    private int minuteInterval;
    private LocalDateTime minValue;
    private LocalDateTime maxValue;

    public long getLeadTimeMinutes() {
        return leadTimeMinutes;
    }

    public long getMinimumLeadTime() {
        return leadTimeMinutes;
    }

    public int getMinuteInterval() {
        return minuteInterval;
    }

    public LocalDateTime getDefaultDate() {
        return value();
    }

    public LocalDateTime getDefaultValue() {
        return value();
    }

    public LocalDateTime getMinValue() {
        return minValue;
    }

    public LocalDateTime getMaxValue() {
        return maxValue;
    }
}
