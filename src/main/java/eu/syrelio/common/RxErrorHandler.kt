/*
 * Handles throwables by unwrapping an UndeliverableException. If its cause is a null-pointer,
 * illegal-argument or illegal-state exception, the cause goes to the current thread's uncaught
 * exception handler. Any other cause is only recorded in Crashlytics, wrapped in an
 * IllegalStateException. All other throwables go straight to the handler.
 */
package eu.syrelio.common

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

class RxErrorHandler : Consumer<Throwable> {

  private fun handleUndeliverable(e: Throwable) {
    when (e) {
      is NullPointerException, is IllegalArgumentException -> reportUncaught(e)
      is IllegalStateException -> reportUncaught(e)
      else -> {
        val ex = IllegalStateException("Undeliverable exception received, not sure what to do", e)
        FirebaseCrashlytics.getInstance().recordException(ex)
      }
    }
  }

  private fun reportUncaught(e: Throwable) {
    val currentThread = Thread.currentThread()
    currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, e)
  }

  override fun accept(t: Throwable) {
    val ex = t as? UndeliverableException
    if (ex != null) {
      // The !! throws if the undeliverable exception carries no cause.
      handleUndeliverable(ex.cause!!)
    } else {
      reportUncaught(t)
    }
  }
}
