/*
 * Adapts a Kotlin function to an RxJava Consumer, ignoring its return value.
 */
package eu.syrelio.features.maps.order

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
