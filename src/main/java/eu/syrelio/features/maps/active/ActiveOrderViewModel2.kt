/*
 * Setters push into relays and the matching observables expose them to the active order screen.
 * Status text and the message to driver replay their latest value to new subscribers, starting
 * from "" and MessageToDriver.Empty. Dismiss requests are not replayed, so only current
 * subscribers get them. Relays never terminate or error.
 */
package eu.syrelio.features.maps.active

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import eu.syrelio.api.model.order.MessageToDriver
import io.reactivex.Observable

/**
 * View model for active order view.
 */
class ActiveOrderViewModel2 : ViewModel() {

    private val dismissRelay = PublishRelay.create<Unit>()
    private val messageToDriverRelay =
        BehaviorRelay.createDefault<MessageToDriver>(MessageToDriver.Empty)
    private val statusMessageRelay = BehaviorRelay.createDefault("")

    val statusMessages: Observable<String>
        get() = statusMessageRelay

    fun setStatusMessage(message: String) {
        statusMessageRelay.accept(message)
    }

    val messageToDriver: Observable<MessageToDriver>
        get() = messageToDriverRelay

    fun setMessageToDriver(message: MessageToDriver) {
        messageToDriverRelay.accept(message)
    }

    val dismissRequests: Observable<Unit>
        get() = dismissRelay

    fun requestDismiss() {
        dismissRelay.accept(Unit)
    }

}
