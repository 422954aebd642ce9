package eu.syrelio.features.maps.rating

import eu.syrelio.storage.AppPreferences
import java.util.concurrent.TimeUnit

/**
 * Keeps the rating prompt state in AppPreferences.
 */
class RatingPrompt(private val appPreferences: AppPreferences) {

    fun disableRatingPrompt() {
        appPreferences.setRatingSubmitted(true)
    }

    fun updateLastPromptTime() {
       // Stored as epoch milliseconds.
       appPreferences.setRatingLastPrompted(System.currentTimeMillis())
    }

    companion object {
        private val PROMPT_TIMEOUT_MILLIS = TimeUnit.DAYS.toMillis(30)
    }
}
