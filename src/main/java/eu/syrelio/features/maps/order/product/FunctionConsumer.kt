/*
 * Adapts a Kotlin function to an RxJava Consumer and ignores whatever the function returns.
 */
package eu.syrelio.features.maps.order.product

import io.reactivex.functions.Consumer

private class FunctionConsumer(private val f: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) { f(t) }
}
