package eu.syrelio.features.dialogs

import io.reactivex.functions.Consumer

/**
 * A [Consumer] based on a given [function]
 */
internal class FunctionConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Each item goes straight to function, and anything it throws reaches the caller.
     */
    override fun accept(t: T) {
        function(t)
    }
}
