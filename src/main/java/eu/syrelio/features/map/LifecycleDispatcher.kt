/*
 * Fans one map lifecycle out to a set of listeners and remembers the latest stage reached and the
 * creation bundle. Stages are ordered ints from unknown (-1) up to resumed (2). Each callback sets
 * the stage first and then forwards the call to every registered listener.
 */
package eu.syrelio.features.map

import android.os.Bundle

class LifecycleDispatcher : MapLifecycle {
    private val listeners = mutableSetOf<MapLifecycle>()

    private var savedState: Bundle? = null
    private var lifecycleState = MAP_LIFECYCLE_UNKNOWN

    /**
     * Replays onCreate, onStart and onResume in order up to the current stage. When resumed, a new
     * listener gets all three; when only created, it gets onCreate with the stored bundle. Adding
     * a listener already in the set keeps one entry but replays again.
     */
    fun addListener(listener: MapLifecycle) {
        listeners.add(listener)

        if (lifecycleState >= MAP_LIFECYCLE_CREATED)
            listener.onCreate(savedState)

        if (lifecycleState >= MAP_LIFECYCLE_STARTED)
            listener.onStart()

        if (lifecycleState >= MAP_LIFECYCLE_RESUMED)
            listener.onResume()
    }

    override fun onStart() {
        lifecycleState = MAP_LIFECYCLE_STARTED

        listeners.forEach(MapLifecycle::onStart)
    }

    override fun onStop() {
        lifecycleState = MAP_LIFECYCLE_CREATED

        listeners.forEach(MapLifecycle::onStop)
    }

    override fun onDestroy() {
        lifecycleState = MAP_LIFECYCLE_UNKNOWN
        savedState = null

        listeners.forEach(MapLifecycle::onDestroy)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        listeners.forEach { it.onSaveInstanceState(outState) }
    }

    override fun onPause() {
        lifecycleState = MAP_LIFECYCLE_STARTED

        listeners.forEach(MapLifecycle::onPause)
    }

    override fun onResume() {
        lifecycleState = MAP_LIFECYCLE_RESUMED

        listeners.forEach(MapLifecycle::onResume)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleState = MAP_LIFECYCLE_CREATED
        savedState = savedInstanceState

        listeners.forEach { it.onCreate(savedInstanceState) }
    }

    companion object {
        private const val MAP_LIFECYCLE_UNKNOWN = -1
        private const val MAP_LIFECYCLE_CREATED = 0
        private const val MAP_LIFECYCLE_STARTED = 1
        private const val MAP_LIFECYCLE_RESUMED = 2
    }
}
