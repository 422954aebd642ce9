/*
 * Builds a header text for the user: a time-of-day greeting with the logged-in user's first name,
 * or a fallback prompt when no name is known. greetingText maps each user emission from the
 * session's repository through buildGreeting. buildGreeting picks one of three string resources by
 * comparing the device's local time with two cutoffs. With nobody logged in, the stream completes
 * without emitting.
 */
package eu.syrelio.features.greeting

import android.content.Context

import at.austrosoft.t4me.MB_DTMTaxi.R

import eu.syrelio.api.model.user.User
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.resource.Resource

import io.reactivex.Observable

import org.threeten.bp.LocalTime

class GreetingProvider(private val context: Context, private val userManager: UserSessionManager) {

    companion object {

        /**
         * isBefore makes each cutoff exclusive, so 10:59 is morning, 11:00 up to 17:59 is day, and
         * 18:00 onward is evening.
         */
        private val MORNING_CUTOFF = LocalTime.of(11, 0)
        private val AFTERNOON_CUTOFF = LocalTime.of(18, 0)

    }

    /*
     * Public methods
     */

    fun greetingText(): Observable<CharSequence> {
        return fetchUser()
            .map { userResource ->
                val user = userResource.data
                val firstName = user?.firstName

                // Covers both a missing user and a blank first name.
                if (firstName.isNullOrEmpty()) {
                    context.getString(R.string.destination_selection_header_where_to)
                } else {
                    buildGreeting(firstName)
                }
            }
    }

    /*
     * Private helper methods
     */

    private fun fetchUser(): Observable<Resource<User>> {
        // Checked before touching currentComponent, so no repository is reached for a logged-out
        // session.
        if (!userManager.isLoggedIn) return Observable.empty()
        return userManager.currentComponent.userRepository().results
    }

    private fun buildGreeting(firstName: String): CharSequence {
        val now = LocalTime.now()

        val resource = when {
            now.isBefore(MORNING_CUTOFF) -> R.string.greeting_morning
            now.isBefore(AFTERNOON_CUTOFF) -> R.string.greeting_day
            else -> R.string.greeting_evening
        }

        return context.getString(resource, firstName)
    }

}
