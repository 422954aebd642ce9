/*
 * An immutable pair of a cached value and its timestamp. Whoever constructs it decides the
 * timestamp's unit and meaning.
 */
package eu.syrelio.common.cache;

public final class CacheResult<T> {
    private final long timestamp;
    private final T value;

    public CacheResult(long timestamp, T value){
        this.timestamp = timestamp;
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
