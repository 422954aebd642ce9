/*
 * Gives every activity lifecycle callback an empty body, so a subclass registered with the
 * application overrides only the events it needs and inherits no-ops for the rest.
 */
package eu.syrelio.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit
}
