/*
 * Merges ordering options, pushed as partial maps, into one current map that subscribers observe;
 * clear starts again from an empty map. The latest merged map is replayed to each new subscriber.
 */
package eu.syrelio.features.maps.order

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.api.model.order.OptionValue
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Collections
import java.util.concurrent.Callable

/**
 * Stores and provides ordering options.
 */
class OptionValuesStore {
    private val clearRelay: Relay<Unit> = PublishRelay.create()
    private val valuesRelay: Relay<Map<String, OptionValue?>> = PublishRelay.create()
    /**
     * startWith starts accumulating before any clear, and each clear switches to a new scan that
     * first emits an empty map. autoConnect subscribes only when the first subscriber arrives, so
     * updates sent before then are lost.
     */
    private val valuesStream: Observable<Map<String, OptionValue?>> = clearRelay
            .startWith(Unit)
            .switchMap {
                valuesRelay.scanValues()
            }
            .replay(1)
            .autoConnect()

    fun clear() {
        clearRelay.accept(Unit)
    }

    fun setOption(key: String, value: OptionValue?) {
        setOptions(Collections.singletonMap(key, value))
    }

    fun setOptions(values: Map<String, OptionValue?>) {
        valuesRelay.accept(values)
    }

    val values: Observable<Map<String, OptionValue?>>
        get() = valuesStream

    private fun Observable<Map<String, OptionValue?>>.scanValues(): Observable<Map<String, OptionValue?>> {
        return scanWith(EmptyOptions, BiFunction(::mergeMaps))
    }

    private object EmptyOptions : Callable<Map<String, OptionValue?>> {
        override fun call(): Map<String, OptionValue?> {
            return emptyMap()
        }
    }

    /**
     * A null value removes its key, so {a=x} merged with {a=null, b=y} gives {b=y}.
     */
    private fun mergeMaps(
            current: Map<String, OptionValue?>,
            updates: Map<String, OptionValue?>): Map<String, OptionValue?> {
        val merged = current.toMutableMap()
        for ((key, value) in updates) {
            if (value == null) {
                merged.remove(key)
            } else {
                merged[key] = value
            }
        }
        return merged
    }
}
