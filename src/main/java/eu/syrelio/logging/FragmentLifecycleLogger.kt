/*
 * Logs fragment lifecycle transitions to Crashlytics through logFragment, mirroring the activity
 * logger. ActivityLifecycleLogger registers one recursive instance per fragment-hosting activity,
 * so the events of each fragment in that activity's tree pass through here. The pre-attach and
 * pre-create callbacks are overridden as no-ops, so only the attached and created steps appear in
 * the trail.
 */
package eu.syrelio.logging

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentLifecycleLogger : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, bundle: Bundle?) {
        // Fires once the host activity's onCreate has completed for this fragment.
        logFragment(f, "activityCreated")
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        logFragment(f, "attached")
    }

    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        // not logged
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, bundle: Bundle?) {
        // A non-null bundle marks a fragment restored from saved state, which is logged as, for
        // example, "HomeFragment: created saved".
        logFragment(f, "created" + (if (bundle != null) " saved" else ""))
    }

    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, bundle: Bundle?) {
        // not logged
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        logFragment(f, "destroyed")
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        logFragment(f, "detached")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        logFragment(f, "paused")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        logFragment(f, "resumed")
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        logFragment(f, "saveState")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        logFragment(f, "started")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        logFragment(f, "stopped")
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        // View creation and destruction are logged apart from create and destroy because a
        // fragment's view can be torn down and rebuilt while the fragment itself survives.
        logFragment(f, "viewCreated")
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        logFragment(f, "viewDestroyed")
    }
}
