/*
 * Turns lifecycle messages into Crashlytics log lines prefixed with the runtime simple class name,
 * such as "HomeFragment: resumed". Activities and fragments go through separate but identical
 * paths.
 */
package eu.syrelio.logging

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun logActivity(activity: Activity, message: String) {
    recordActivityEvent(activity, message)
}

fun logFragment(fragment: Fragment, message: String) {
    recordFragmentEvent(fragment, message)
}

/**
 * Uses the runtime class, so subclasses log their own name rather than Activity or Fragment.
 */
private fun getSimpleClassName(o: Any): String = o.javaClass.simpleName

private fun recordActivityEvent(activity: Activity, message: String) {
    FirebaseCrashlytics.getInstance().log("${getSimpleClassName(activity)}: $message")
}

private fun recordFragmentEvent(fragment: Fragment, message: String) {
    FirebaseCrashlytics.getInstance().log("${getSimpleClassName(fragment)}: $message")
}
