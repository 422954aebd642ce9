/*
 * Map lifecycle callbacks, each defaulting to a no-op so implementers override only what they
 * need. The create factory returns a lifecycle that reacts to onDestroy alone.
 */
package eu.syrelio.features.map

import android.os.Bundle

interface MapLifecycle {
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onPause() {}
    fun onResume() {}
    fun onCreate(savedInstanceState: Bundle?) {}

    companion object FACTORY {
        fun create(action: () -> Unit): MapLifecycle {
            return ActionLifecycle(action)
        }

        /** Runs [action] when the map is destroyed. */
        private class ActionLifecycle(private val action: () -> Unit) : MapLifecycle {
            override fun onDestroy() {
                action()
            }
        }
    }
}
