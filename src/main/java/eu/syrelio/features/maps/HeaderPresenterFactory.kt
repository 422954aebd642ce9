/*
 * Builds a UserSpinnerController for a given header view, taking a fresh user session manager and
 * MapsActivity from their providers on each call.
 */
package eu.syrelio.features.maps

import android.view.View
import eu.syrelio.injection2.UserSessionManager

class HeaderPresenterFactory(
    private val activity: javax.inject.Provider<MapsActivity>,
    private val userManager: javax.inject.Provider<UserSessionManager>
) {
    fun createHeaderPresenter(headerView: View): UserSpinnerController {
        return UserSpinnerController(
            userManager.get(),
            activity.get(),
            headerView
        )
    }
}
