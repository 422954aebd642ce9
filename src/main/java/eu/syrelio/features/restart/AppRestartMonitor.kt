/*
 * Calls the supplied restart function in two cases, based on activity lifecycle events for the
 * whole application. The first is when an activity is created with saved state that these
 * callbacks have not seen saved since the last start. The second is when the app returns to the
 * foreground after more than an hour. Nothing is watched until registerRestartCallbacks attaches
 * the callbacks.
 */
package eu.syrelio.features.restart

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AppRestartMonitor(private val doRestart: () -> Unit) {
    private val timeoutSeconds = TimeUnit.HOURS.toSeconds(1)

    /**
     * elapsedRealtime keeps counting during deep sleep and is not affected by clock changes.
     * Setting it at construction keeps the first start after launch from looking like a long
     * absence.
     */
    private var lastStopTime = now()

    private fun now() = SystemClock.elapsedRealtime()

    private fun recordStopTime() {
        lastStopTime = now()
    }

    private fun restartProcess() {
        val message = "Restarting... Process was killed"
        Timber.d(message)
        FirebaseCrashlytics.getInstance().log(message)
        doRestart()
    }

    private fun restartIfTimedOut() {
        val duration = now() - lastStopTime
        // Truncates to whole seconds, so 3600 seconds away does not restart but 3601 does.
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(duration)
        Timber.d("App resumed after $durationSeconds second(s)")

        if (durationSeconds > timeoutSeconds) {
            val message = "Restarting... ($durationSeconds > $timeoutSeconds)"
            FirebaseCrashlytics.getInstance().log(message)
            Timber.d(message)
            doRestart()
        }
    }

    fun registerRestartCallbacks(app: Application) {
        Timber.d("Registering app restarts after a timeout of $timeoutSeconds seconds")
        app.registerActivityLifecycleCallbacks(RestartCallbacks())
    }

    inner class RestartCallbacks : eu.syrelio.common.ActivityCallbacks() {
        private var startedCount: Int = 0
        /**
         * A new callback object starts with false, so saved state that reaches onActivityCreated
         * was not saved since this registration.
         */
        private var savedState = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (!savedState && savedInstanceState != null) {
                restartProcess()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            savedState = true
        }

        override fun onActivityStarted(activity: Activity) {
            savedState = false
            // Only the step from zero started activities to one counts as coming back to the
            // foreground.
            if (startedCount == 0) {
                restartIfTimedOut()
            }
            startedCount++
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {
                recordStopTime()
            }
        }
    }
}
