package eu.syrelio.features.maps.rating

import eu.syrelio.storage.AppPreferences
import java.util.concurrent.TimeUnit

/**
 * Keeps the rating prompt state in AppPreferences.
 */
class RatingPrompt(private val appPreferences: AppPreferences) {

    fun disableRatingPrompt() {
        appPreferences.ratingSubmitted = true
    }

    /**
     * The user is asked again only if he has not rated the app yet and was last asked
     * PROMPT_TIMEOUT_MILLIS or longer ago.
     */
    fun isPromptDue(): Boolean =
        !appPreferences.ratingSubmitted &&
            System.currentTimeMillis() - appPreferences.ratingLastPrompted >= PROMPT_TIMEOUT_MILLIS

    fun updateLastPromptTime() {
       // Stored as epoch milliseconds.
       appPreferences.ratingLastPrompted = System.currentTimeMillis()
    }

    companion object {
        private val PROMPT_TIMEOUT_MILLIS = TimeUnit.DAYS.toMillis(30)
    }
}
