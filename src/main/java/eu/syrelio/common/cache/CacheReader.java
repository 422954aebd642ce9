/*
 * Loads cached data as an Observable of CacheResult values, each pairing a value with its
 * timestamp.
 */
package eu.syrelio.common.cache;

import io.reactivex.Observable;

public interface CacheReader<T> {
	Observable<CacheResult<T>> load();
}
