package eu.syrelio.features.maps.initialization

import android.app.Activity
import android.content.Intent
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A startup check failed in a way a screen of its own resolves, e.g. the welcome screen for a
 * user who is not logged in or the screen of a blocked server.
 */
class InitializationError(val intent: Intent) : Exception() {

    /**
     * Opens the resolving screen in place of the activity, which finishes. The screen takes over
     * from there (the welcome screen opens a new map after login), so nothing is emitted and the
     * checks do not run again in this activity.
     */
    fun resolve(activity: Activity): Maybe<Unit> =
        Maybe.create<Unit> {
            activity.startActivity(intent)
            activity.finish()
        }.subscribeOn(AndroidSchedulers.mainThread())
}
