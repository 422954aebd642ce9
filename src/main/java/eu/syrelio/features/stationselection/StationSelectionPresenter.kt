/*
 * Keeps map markers in step with a station list and a selected station id, and maps elements
 * reported by the map back to stations. Both inputs are BehaviorSubjects, so setStations and
 * selectStation may be called in either order. Marker lists are built once both have a value, with
 * the selected id getting the selected icon, and are handed to a MapElementsStream.
 */
package eu.syrelio.features.stationselection

import eu.syrelio.api.model.Station
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.MapElementsStream
import eu.syrelio.features.map.MarkerIcon
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.SchedulerProvider
import eu.syrelio.features.map.geometry.PointLatLng
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

class StationSelectionPresenter(
    private val map: Single<out MapController>,
    private val markerDefault: MarkerIcon,
    private val markerSelectedDefault: MarkerIcon
) {

    private val stations = BehaviorSubject.create<List<Station>>()
    private val selectedPoiObservable = BehaviorSubject.createDefault("")

    var listVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    var mapVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    val selectedStation: Observable<Station>

    init {
        val elements = HashMap<String, MarkerMapElement>()
        // Emits only after both a station list and a map element exist, and again on each new list
        // with the last element; an element whose uid matches no station id yields
        // Station.empty().
        selectedStation = Observable.combineLatest(
            stations,
            map.flatMapObservable(MarkerClickMapper),
            BiFunction<List<Station>, MarkerMapElement, Station> { t1, t2 ->
                t1.find { it.id == t2.uid } ?: Station.empty()
            }
        )
        val mapElementStream = MapElementsStream(map, SchedulerProvider())
        // distinctUntilChanged skips rebuilding the markers when the same station is selected
        // again.
        Observables.combineLatest(stations, selectedPoiObservable.distinctUntilChanged())
            .map { (pois, selected) ->
                pois.map {
                    MarkerMapElement(
                        it.id,
                        PointLatLng(it.latitude, it.longitude),
                        if (it.id == selected) markerSelectedDefault else markerDefault
                    )
                }
            }
            .subscribe(PoiListConsumer(mapElementStream))
    }

    /**
     * Synchronized keeps onNext calls from different threads from overlapping on the subject.
     */
    @Synchronized
    fun selectStation(station: Station) {
        selectedPoiObservable.onNext(station.id)
    }

    fun setStations(pois: List<Station>) {
        stations.onNext(pois)
    }

    private class PoiListConsumer(private val elements: MapElementsStream) :
        Consumer<List<MarkerMapElement>> {

        override fun accept(pois: List<MarkerMapElement>) {
            elements.setElements(pois)
        }
    }

    private object MarkerClickMapper :
        Function<MapController, ObservableSource<out MarkerMapElement>> {

        /**
         * flatMapObservable subscribes to this stream only once the map Single succeeds.
         */
        override fun apply(map: MapController): ObservableSource<out MarkerMapElement> {
            return map.observeElements()
        }
    }
}
