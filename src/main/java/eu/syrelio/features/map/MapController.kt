/*
 * Describes the map operations the app uses. Camera state is exposed as RxJava Observables, and
 * camera moves and clearing return Completables. Location, compass and zoom are set by simple
 * calls. Adding an element returns a MapElementRenderer typed to that element. MapElementsDiff
 * ties the current list of renderers to a new list of elements through ListUpdateCallbackAdapter.
 */
package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.CameraPosition2
import eu.syrelio.features.map.geometry.CameraUpdate
import eu.syrelio.features.map.geometry.Insets
import io.reactivex.Completable
import io.reactivex.Observable

public interface MapController {

	val cameraPosition: Observable<CameraPosition2>

	fun currentCamera(): CameraPosition2.Current

	fun setCameraListener(listener: LocationProvider?)

	fun setGestureMode(mode: Insets)

	fun setMyLocationEnabled(enabled: Boolean)

	fun setCompassEnabled(enabled: Boolean)

	fun getMapOptions(): MapOverlayController

	fun <T: MapElement> addElement(element: T): MapElementRenderer<T>

	abstract class MapElementsDiff(currentValues: MutableList<MapElementRenderer<out MapElement>>, new: List<MapElement>): ListUpdateCallbackAdapter<MapElementRenderer<out MapElement>, MapElement>(currentValues, new)

	fun moveCamera(update: CameraUpdate): Completable

	fun setMapListener(listener: MapUpdate)

	fun clear(): Completable

	fun setZoom(zoom: Float)

	fun observeElements(): Observable<MarkerMapElement>

	fun observeProjection(): Observable<RateAppSubcomponentHost>

	fun observeCameraMoves(): Observable<CameraPosition2>

	fun observeCameraPosition(): Observable<CameraPosition2>

	fun observeGestures(): Observable<Insets>
}
