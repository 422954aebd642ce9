package eu.syrelio.features.maps

import android.view.View
import eu.syrelio.injection2.UserSessionManager

class HeaderPresenterFactory(
    private val activity: k.a.a<MapsActivity>,
    private val userManager: k.a.a<UserSessionManager>
) {
    /**
     * get() runs on every call, so each header gets the instances current at its creation.
     */
    fun createHeaderPresenter(headerView: View): UserSpinnerController {
        return UserSpinnerController(
            userManager.get(),
            activity.get(),
            headerView
        )
    }
}
