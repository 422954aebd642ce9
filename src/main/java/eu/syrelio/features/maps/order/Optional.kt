/*
 * A nullable holder with an empty case and a value case. The factories return Optional<T?>, and of
 * turns null into the empty case.
 */
package eu.syrelio.features.maps.order

sealed class Optional<T>(open val value: T?) {

  class OptionalEmpty<T> : Optional<T>(null)

  data class OptionalValue<T>(override val value: T) : Optional<T>(value) {
    override fun toString(): String = "Value(value=$value)"
  }

  companion object {
    fun <T> empty(): Optional<T?> {
      return OptionalEmpty()
    }

    fun <T> of(value: T?): Optional<T?> {
      return value?.let { OptionalValue(it) } ?: OptionalEmpty()
    }
  }
}
