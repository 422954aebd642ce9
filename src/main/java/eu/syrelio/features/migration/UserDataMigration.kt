/*
 * Migration step that reads the legacy token and saved user data from the global preferences. When
 * both exist, it logs the user in through the session manager and copies the token into that
 * user's legacy token storage.
 */
package eu.syrelio.features.migration

import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import eu.syrelio.common.user.UserStorage
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.storage.SharedPreferencesTokenStorage
import timber.log.Timber

/**
 * Moves a login stored in the global preferences over to the user manager.
 */
class UserDataMigration(
        private val userManager: UserSessionManager,
        private val globalPreferences: SharedPreferences,
        private val moshi: Moshi) : MigrationStep {

    override fun run() {
        val token = SharedPreferencesTokenStorage(globalPreferences).token
        // A null or empty token means nobody was logged in, so nothing is migrated.
        if (token.isNullOrEmpty()) {
            return
        }

        Timber.d("User logged in, migrating...")

        val userData = UserStorage(globalPreferences, moshi).userData
        // With a token but no user data, the step ends without a login.
        if (userData != null) {
            Timber.d("User ${userData.email} (${userData.userId}), migrating...")

            val user = userManager.login(userData)
            user.legacyTokenStorage().token = token
        }
    }
}
