package eu.syrelio.storage

import android.content.Context
import android.content.SharedPreferences
import at.austrosoft.t4me.MB_DTMTaxi.R

/**
 * Preferences that hold dynamic API configuration.
 *
 * getAccountNumber() returns a default value if none has been set
 * previously.
 */
class ApiConfigPreferences(
    private val context: Context,
    preferences: SharedPreferences
) : PreferenceHolder(preferences), AccountStorage {
    /**
     * Base url of the API server.
     */
    private var baseUrl by stringPreferenceWithDefault(SHARED_PREF_BASE_URL, defaultBaseUrl())

    /**
     * Headquarter to contact. Null if none has been set.
     */
    private var headQuarter by stringPreference(SHARED_PREF_HEADQUARTER)

    private var apiSecret by stringPreference(SHARED_PREF_API_SECRET)

    /**
     * Get default url for the API.
     *
     * Can be changed in strings.xml.
     */
    private fun defaultBaseUrl(): String {
        // This runs while the baseUrl delegate is built during construction. context is already
        // set because it is a constructor property.
        val overridingUrl = context.getString(R.string.overwritten_base_url)
        // An empty or whitespace-only resource value falls back to the built-in URL.
        if (overridingUrl.isNullOrBlank()) {
            return "https://api.example:443/api/v2.0/"
        }

        return overridingUrl
    }

    /**
     * The interface names map onto differently named fields: token to headQuarter, account number
     * to baseUrl, user ID to apiSecret.
     */
    override fun getToken(): String? = headQuarter
    override fun setToken(value: String?) { headQuarter = value }
    /**
     * This is never null, because baseUrl falls back to defaultBaseUrl() when unset.
     */
    override fun getAccountNumber(): String = baseUrl
    override fun getUserId(): String? = apiSecret
    override fun setUserId(value: String?) { apiSecret = value }
    override fun setAccountNumber(value: String) { baseUrl = value }

    companion object {
        private const val SHARED_PREF_BASE_URL = "pref_base_url"
        private const val SHARED_PREF_HEADQUARTER = "pref_headquarter"
        private const val SHARED_PREF_API_SECRET = "api_secret"
    }
}
