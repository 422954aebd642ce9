package eu.syrelio.storage

import android.content.SharedPreferences
import java.util.UUID

/**
 * App-wide preference storage.
 */
class AppPreferences(sharedPreferences: SharedPreferences) : PreferenceHolder(sharedPreferences) {
    /**
     * ID associated with the local installation.
     */
    private var installationId by stringPreference(SHARED_PREF_INSTALLATION_ID)

    /**
     * Store a new random installation ID and return it.
     */
    private fun createInstallationId(): String {
        // This always overwrites any stored ID with a fresh random one.
        installationId = UUID.randomUUID().toString()
        // The value written just above is readable at once because apply() updates memory
        // immediately, so !! holds.
        return installationId!!
    }

    fun clearInstallationId() {
        // This removes the key, and the next getOrCreateInstallationId() stores a new, different
        // ID.
        installationId = null
    }

    /**
     * Return the stored installation ID or create a new one.
     */
    fun getOrCreateInstallationId(): String {
        // The first call stores an ID, and later calls return that same ID until it is cleared.
        return installationId ?: createInstallationId()
    }

    /**
     * This reads as an empty set, never null, when nothing has been stored.
     */
    var users by stringSetPreference(SHARED_PREF_USERS)

    var activeUser by stringPreference(SHARED_PREF_ACTIVE_USER)

    var ratingSubmitted by booleanPreference(SHARED_PREF_RATING_SUBMITTED, false)

    /**
     * Time representing the last time the rating prompt was shown to the user
     */
    var ratingLastPrompted by longPreference(SHARED_PREF_RATING_LAST_PROMPTED, 0)

    var tutorialDragProductsShown by booleanPreference(SHARED_PREF_TUTORIAL_DRAG_PRODUCTS_SHOWN, false)

    var tutorialDragActiveOrderShown by booleanPreference(SHARED_PREF_TUTORIAL_DRAG_ACTIVE_ORDER_SHOWN, false)

    /**
     * These strings are the stored keys. Renaming one makes existing values unreadable and its
     * property falls back to its default.
     */
    companion object {
        private const val SHARED_PREF_INSTALLATION_ID = "prefs_installation_id"
        private const val SHARED_PREF_USERS = "users"
        private const val SHARED_PREF_ACTIVE_USER = "active_user"

        private const val SHARED_PREF_RATING_SUBMITTED = "rating_submitted"

        private const val SHARED_PREF_RATING_LAST_PROMPTED = "rating_last_prompted"

        private const val SHARED_PREF_TUTORIAL_DRAG_PRODUCTS_SHOWN = "tutorial_drag_products_shown"
        private const val SHARED_PREF_TUTORIAL_DRAG_ACTIVE_ORDER_SHOWN = "tutorial_drag_active_order_shown"
    }
}
