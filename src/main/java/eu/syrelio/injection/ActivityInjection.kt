/*
 * Runs Dagger injection automatically: register adds activity lifecycle callbacks to the App, each
 * created activity implementing Injector is injected, and every FragmentActivity gets fragment
 * callbacks that inject Injector fragments.
 */
package eu.syrelio.injection

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import eu.syrelio.App
import eu.syrelio.common.ActivityCallbacks

object ActivityInjection {

    @JvmStatic
    fun register(app: App) {
        app.registerActivityLifecycleCallbacks(InjectingActivityCallbacks())
    }

    private class InjectingActivityCallbacks : ActivityCallbacks() {

        private fun injectActivity(activity: Activity) {
            if (activity is Injector) {
                AndroidInjection.inject(activity)
            }

            if (activity is FragmentActivity) {
                // Passing true also covers fragments in nested child fragment managers; a fresh
                // callback is registered on each activity creation, recreation included.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentInjectionCallbacks(), true)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            injectActivity(activity)
        }
    }

    private class FragmentInjectionCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

        /**
         * Pre-creation happens before the fragment's onCreate, so injected fields are already set
         * there.
         */
        override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            if (f is Injector) {
                AndroidSupportInjection.inject(f)
            }
        }
    }
}
