package eu.syrelio.common

/**
 * Lazy, being both thread safe and without the unnecessary part
 */
open class SynchronizedLazy<T, A>(creator: (A) -> T) {
  @Volatile private var value: T? = null
  private var creator: ((A) -> T)? = creator

  fun get(a: A): T {
    // Only the first call that creates the value uses its argument. Later calls return that value
    // whatever a is.
    return value ?: synchronized(this) {
      value ?: creator!!(a).apply {
        value = this
        // Dropping creator releases whatever the lambda captured.
        creator = null
      }
    }
  }
}
