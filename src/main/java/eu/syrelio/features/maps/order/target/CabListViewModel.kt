/*
 * Combines the latest cab list with the latest location and emits at most ten cabs, paired with
 * the list's string key. setCabs and setLocation push into relays that replay their last value, so
 * a new observer gets current state at once. Nothing is emitted until a Resource carrying data has
 * arrived.
 */
package eu.syrelio.features.maps.order.target

import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.model.VehicleData
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.resource.Resource
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class CabListViewModel {
    private val cabsRelay =
        BehaviorRelay.createDefault<Resource<Pair<String, List<VehicleData>>>>(Resource.Empty())
    private val locationRelay = BehaviorRelay.createDefault(PointLatLng.UNKNOWN)

    fun observeCabs(): Observable<Pair<String, List<VehicleData>>> {
        // Resources with null data are dropped, so combineLatest keeps using the last pair that
        // had data.
        val cabs = cabsRelay.filter { it.data != null }.map { it.data!! }
        return Observables.combineLatest(locationRelay, cabs) { location, cabs ->
            val (ref, c) = cabs

            ref to when (location) {
                // With an unknown location the first ten are kept in list order; otherwise the ten
                // closest are kept.
                PointLatLng.UNKNOWN -> c.take(10)
                else -> takeNearestCabs(c, location)
            }
        }
    }

    fun setCabs(data: Resource<Pair<String, List<VehicleData>>>) {
        cabsRelay.accept(data)
    }

    fun setLocation(location: PointLatLng) {
        locationRelay.accept(location)
    }

    private fun takeNearestCabs(list: List<VehicleData>, location: PointLatLng): List<VehicleData> =
        list
            .sortedBy { GeoCalculator.distance(PointLatLng(it.latitude, it.longitude), location) }
            .take(10)
}
