/*
 * Wraps an order resource with its creation time on the monotonic clock, so callers can ask
 * whether the state is still fresh.
 */
package eu.syrelio.features.maps.active

import android.os.SystemClock
import eu.syrelio.api.model.order.Order
import eu.syrelio.resource.Resource
import java.util.concurrent.TimeUnit

data class OrderState2(
    val order: Resource<Order>
) {
    /**
     * Declared in the body, so equals, hashCode and toString ignore it, and copy stamps a new
     * time.
     */
    private val createdAt = SystemClock.elapsedRealtime()

    /**
     * For example, isValidFor(30) is true for 30,000 ms after construction.
     */
    fun isValidFor(seconds: Int) =
        SystemClock.elapsedRealtime() < (createdAt + TimeUnit.SECONDS.toMillis(seconds.toLong()))

    override fun toString() = "OrderState(order=$order)"
}
