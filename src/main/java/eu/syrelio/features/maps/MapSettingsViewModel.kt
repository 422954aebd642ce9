/*
 * Holds a boolean state that starts false and replays its latest value, and a separate event relay
 * that delivers only values emitted after subscribing.
 */
package eu.syrelio.features.maps

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

class MapSettingsViewModel : ViewModel() {
    private val state = BehaviorRelay.createDefault<Boolean>(false)
    private val events: Relay<Boolean> = PublishRelay.create<Boolean>()

    fun emit(value: Boolean) = events.accept(value)

    fun setState(value: Boolean) = state.accept(value)

    fun getEvents(): Relay<Boolean> = events

    fun getState(): Observable<Boolean> = state
}
