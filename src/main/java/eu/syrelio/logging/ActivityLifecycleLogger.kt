/*
 * Logs each activity lifecycle transition to Crashlytics through logActivity, so crash reports
 * carry a trail such as "MainActivity: paused, finishing: true". On creation it also hooks
 * fragment logging into every activity that hosts support fragments.
 */
package eu.syrelio.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated from saved state, which is
        // logged as "created saved".
        logActivity(activity, "created" + (if (savedInstanceState != null) " saved" else ""))
        if (activity is FragmentActivity) {
            // The true flag makes the logger recursive, so fragments in nested child fragment
            // managers are logged too. A fresh logger is registered for each created activity.
            activity.supportFragmentManager?.registerFragmentLifecycleCallbacks(FragmentLifecycleLogger(), true)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        logActivity(activity, "destroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        logActivity(activity, "paused, finishing: ${activity.isFinishing}")
    }

    override fun onActivityResumed(activity: Activity) {
        logActivity(activity, "resumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logActivity(activity, "saveState")
    }

    override fun onActivityStarted(activity: Activity) {
        logActivity(activity, "started")
    }

    override fun onActivityStopped(activity: Activity) {
        logActivity(activity, "stopped, configurationChange: ${activity.isChangingConfigurations}")
    }
}
