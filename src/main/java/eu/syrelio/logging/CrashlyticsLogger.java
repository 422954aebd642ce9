/*
 * Forwards log listener calls to Firebase Crashlytics. Throwables are recorded as non-fatal
 * exceptions, and plain messages go to the Crashlytics log.
 */
package eu.syrelio.logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.common.logging.LogListener;

public class CrashlyticsLogger implements LogListener {
    @Override
    public void logError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
