/*
 * Adapts a Kotlin lambda to RxJava's Consumer by passing each accepted value to it.
 */
package eu.syrelio.features.maps.order

import io.reactivex.functions.Consumer

private class LambdaConsumer<T>(
  private val function: (T) -> Unit
) : Consumer<T> {
  override fun accept(t: T) {
    this.function.invoke(t)
  }
}
