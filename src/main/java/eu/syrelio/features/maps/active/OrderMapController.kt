/*
 * Shows an active order on the map. trackOrder adds a car marker, then merges three Completables:
 * one updates the destination overlay from order updates, one moves the marker and camera with
 * each position, and one draws the route between pickup and destination. The destination part
 * never completes on its own, so the merged Completable runs until the caller disposes it or an
 * error ends it. Teardown hops to the UI thread to call bind on the marker and route renderers,
 * stop the animator and reset the overlay to its default.
 */
package eu.syrelio.features.maps.active

import eu.syrelio.api.model.order.Order
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.features.animation.MarkerTracker
import eu.syrelio.features.animation.Route
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.MapElementRenderer
import eu.syrelio.features.map.MarkerIcon
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.map.geometry.ZoomConstraint
import eu.syrelio.features.maps.MapMarkers
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.maps.active.state.DestinationModel
import eu.syrelio.features.maps.active.state.DestinationOverlayListener
import eu.syrelio.features.maps.active.state.DisplayInfo
import eu.syrelio.features.maps.camera.CameraTarget
import eu.syrelio.features.maps.order.RouteRepository
import eu.syrelio.features.menu.history.detail.RouteMapController
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables

internal class OrderMapController(
    private val location: LocationProvider,
    private val activity: BaseActivity,
    private val router: RouteRepository,
    private val mapAddressAdapter: DestinationOverlayListener
) {

    private val resources = activity.resources

    private fun animateCab(
        marker: MapElementRenderer<*>,
        order: Order,
        cabAnimator: MarkerTracker,
        orderUpdates: Observable<Order>
    ): Completable {
        // Orders flagged to use the device location follow the phone's location stream; all others
        // take positions from order updates through OrderPositionMapper.
        val positionUpdates =
            if (order.usesDeviceLocation()) location.observeLocationWithInterval(2)
                .map(CurrentLocationMapper)
            else orderUpdates.map(OrderPositionMapper)

        return positionUpdates
            .doFinally {
                activity.runOnUiThread {
                    marker.bind()
                    cabAnimator.stop()
                }
            }
            .doOnNext {
                moveCamera(order.destination()?.asPoint(), it)
                cabAnimator.onLocationUpdate(2, it)
            }
            .doOnError {
                moveCamera(order.destination()?.asPoint(), order.pickup().asPoint())
            }
            .ignoreElements()
            .onErrorComplete()
    }

    /**
     * An empty Maybe completes without drawing; a loaded route is drawn on the main thread and
     * kept by showRouteObjects until disposal, while errors from the Maybe propagate.
     */
    private fun loadRoute(map: MapController, maybe: Maybe<Route>) = maybe
        .observeOn(AndroidSchedulers.mainThread())
        .flatMapCompletable { route -> showRouteObjects(map, route) }

    private fun showRouteObjects(map: MapController, route: Route): Completable {
        val mapObjects = RouteMapController.createPolylines(activity, route.points)
            .map { map.addElement(it) as MapElementRenderer<*> }

        // The route objects stay on the map until the subscription ends
        return Completable.never().doFinally {
            activity.runOnUiThread { mapObjects.forEach { it.bind() } }
        }
    }

    /**
     * Without an address the camera centers on point at the current zoom; otherwise it frames both
     * points with 64 dp of padding, for example 128 px at density 2.0, and zoom capped at 18. The
     * activity must be a MapsActivity for the cast below.
     */
    private fun moveCamera(address: PointLatLng?, point: PointLatLng) {
        val target =
            if (address == null) CameraTarget.Position(point, ZoomConstraint.Unchanged, false)
            else CameraTarget.Bounds(
                LatLngBounds2(point, address),
                (64 * resources.displayMetrics.density).toInt(),
                false,
                ZoomConstraint.InRange(max = 18f)
            )

        (activity as MapsActivity).cameraTargetController.setTarget(target)
    }

    fun trackOrder(
        map: MapController,
        cabAnimator: MarkerTracker,
        order: Order,
        orderUpdates: Observable<Order>
    ): Completable {
        // A vehicle icon URL is wrapped in MarkerIcon.Url together with the default car marker;
        // without a URL the default car marker is used as is.
        val icon = MapMarkers.INSTANCE.carMarker.let { icon ->
            val u = order.vehicle().iconUrl()
            if (u != null) MarkerIcon.Url(u, icon)
            else icon
        }

        // The marker sits at PointLatLng.ZERO until the first position update moves it.
        val carMarker = map.addElement(
            MarkerMapElement("en_route_car", PointLatLng.ZERO, icon)
        )

        cabAnimator.follow(carMarker)

        val route = loadRoute(map, router.routeBetween(order.pickup(), order.destination()))
        val animation = animateCab(carMarker, order, cabAnimator, orderUpdates)
        // Pushes a fresh arrival time and destination to the overlay on each order update;
        // completion of the updates is not handled, so this part ends only with an error or
        // disposal.
        val destination = Completable.create { emitter ->
            val subscription = orderUpdates.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updated ->
                    val timeOfArrival = updated.determineTimeOfArrival()
                    // An order without a destination is placed at PointLatLng.ZERO.
                    val address = updated.destination()?.asPoint() ?: PointLatLng.ZERO
                    val displayInfo = DisplayInfo.Time(timeOfArrival)

                    mapAddressAdapter.setDestination(DestinationModel(displayInfo, address))
                }, { emitter.onError(it) })
            // Disposal unsubscribes and restores the default destination on the UI thread, so the
            // overlay does not keep a stale arrival time after tracking stops.
            emitter.setDisposable(Disposables.fromAction {
                subscription.dispose()
                activity.runOnUiThread { mapAddressAdapter.setDestination(DestinationModel.getDefault()) }
            })
        }

        // merge subscribes to all three at once and disposes the rest as soon as one fails.
        return Completable.merge(listOf(destination, animation, route))
    }

}
