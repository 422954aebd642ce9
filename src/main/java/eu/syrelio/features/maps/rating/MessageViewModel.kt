/*
 * Holds the state of the driver-message screen as Rx relays. The free text (starting empty) and
 * the chosen MessageToDriver (starting at Empty) replay their latest value to each new subscriber,
 * while submit events reach only current subscribers.
 */
package eu.syrelio.features.maps.rating

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import eu.syrelio.api.model.order.MessageToDriver
import io.reactivex.Observable

class MessageViewModel : ViewModel() {

    private val messageRelay = BehaviorRelay.createDefault("")
    val message: Observable<String>
        get() = messageRelay

    fun setMessage(message: String) {
        messageRelay.accept(message)
    }

    private val messageToDriverRelay = BehaviorRelay.createDefault<MessageToDriver>(MessageToDriver.Empty)

    val messageToDriver: Observable<MessageToDriver>
        get() = messageToDriverRelay

    private val submitRelay: PublishRelay<Unit> = PublishRelay.create()

    val submitEvents: Observable<Unit>
        get() = submitRelay

    fun setMessageToDriver(message: MessageToDriver) {
        messageToDriverRelay.accept(message)
    }

    fun submit() {
        submitRelay.accept(Unit)
    }
}
