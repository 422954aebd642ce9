/*
 * Stores in shared preferences when the password was last checked. It reports the check as expired
 * once more than ten seconds have passed since then.
 */
package eu.syrelio.features.login.password.set

import android.content.SharedPreferences
import eu.syrelio.storage.PreferenceHolder
import java.util.concurrent.TimeUnit

class PasswordCheckTimer(preferences: SharedPreferences) : PreferenceHolder(preferences) {

    private var lastCheck by longPreference(KEY_TIMESTAMP)

    val isCheckExpired: Boolean
        get() = System.currentTimeMillis() - lastCheck > checkIntervalMillis

    fun resetCheck() {
        // Zero makes isCheckExpired true on the next read, because the current time is far more
        // than ten seconds past 0.
        lastCheck = 0L
    }

    fun markChecked() {
        lastCheck = System.currentTimeMillis()
    }

    companion object {

        private val checkIntervalMillis = TimeUnit.SECONDS.toMillis(10)

        private const val KEY_TIMESTAMP = "prefs_password_timestamp"
    }
}
