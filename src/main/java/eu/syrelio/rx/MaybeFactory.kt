/*
 * Wraps a lambda in a CallableMaybe, passing it through the RxJavaPlugins assembly hooks.
 */
package eu.syrelio.rx

import io.reactivex.Maybe
import io.reactivex.plugins.RxJavaPlugins

object MaybeFactory {
    fun <T> fromCallable(callable: () -> T?): Maybe<T> {
        return RxJavaPlugins.onAssembly(CallableMaybe(callable))
    }
}
