/*
 * Returns true when a millisecond timestamp is later than threshold milliseconds before now;
 * future timestamps also count.
 */
package eu.syrelio.common;

public final class TimeUtils {
    public static final boolean isRecent(long timestamp, long threshold) {
        long currentTimestamp = System.currentTimeMillis();
        return timestamp > currentTimestamp - threshold;
    }
}
