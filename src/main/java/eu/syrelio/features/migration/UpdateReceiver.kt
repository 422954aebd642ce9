/*
 * Runs pending data migrations when Android reports that this app's package was replaced.
 * onReceive injects the preferences and the version-to-step map. runMigrations then walks the
 * versions after the stored one and runs each version's step.
 */
package eu.syrelio.features.migration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.AndroidInjection
import javax.inject.Inject
import javax.inject.Provider

class UpdateReceiver : BroadcastReceiver() {

    @Inject lateinit var preferences: MigrationPreferences
    @Inject lateinit var migrations: Map<Int, @JvmSuppressWildcards Provider<MigrationStep>>

    override fun onReceive(context: Context, intent: Intent) {
        // Injection has to come first, since runMigrations reads the lateinit fields.
        AndroidInjection.inject(this, context)
        when (intent.action) {
            "android.intent.action.MY_PACKAGE_REPLACED" -> runMigrations()
        }
    }

    private fun runMigrations() {
        val hadMigrationVersion = preferences.hadMigrationVersion
        val migrationVersion = preferences.migrationVersion

        log("App was updated, current version $migrationVersion. Checking migrations...")

        // The upper end is fixed at 1: with a stored version of 0 the range is 1..1 and step 1
        // runs; with 1 or more the range is empty and nothing runs.
        val possibleVersions = migrationVersion + 1..1

        for (version in possibleVersions) {
            log("Running migration #$version...")

            // A missing step is reported to Crashlytics rather than thrown, and its version is
            // still recorded below.
            val migration = migrations[version]?.get()
            if (migration != null) {
                migration.run()
            } else {
                FirebaseCrashlytics.getInstance()
                        .recordException(IllegalStateException("No migration available for version $version"))
            }

            // Recording after each step means a later update resumes after the last completed
            // version.
            preferences.migrationVersion = version
        }

        log("Done.")
    }

    private fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "UpdateReceiver"
    }
}
