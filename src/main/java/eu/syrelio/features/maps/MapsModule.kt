/*
 * Supplies the maps activity, its display map cache and the cache's map Single; the cast throws
 * unless the host is a MapsActivity.
 */
package eu.syrelio.features.maps

import eu.syrelio.features.map.MapController
import io.reactivex.Single

class MapsModule {

    fun provideMapsActivity(fragment: UserMapFragment) = fragment.requireActivity() as MapsActivity

    fun provideMap(mapHolder: DisplayMapCache): Single<out MapController> = mapHolder.displayMaps

    fun provideMapHolder(mapActivity: MapsActivity): DisplayMapCache = mapActivity.getDisplayMaps()
}
