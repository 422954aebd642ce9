/*
 * One diff step between old and new element lists, whose result can be replayed onto a
 * MapElementsDiff callback.
 */
package eu.syrelio.features.map

data class MapUpdate(
    val old: List<MapElement>,
    val new: List<MapElement>,
    val updates: ModifiedDiffUtil.DiffResult
) {

    fun dispatchUpdates(callback: MapController.MapElementsDiff) {
        updates.dispatchUpdatesTo(callback)
    }
}
