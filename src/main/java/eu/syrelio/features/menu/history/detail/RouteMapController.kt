/*
 * Turns a start and an end point into map markers, route lines and camera bounds, and keeps a map
 * in step with them. updatePoints pushes a triple into pointsSubject, and items rebuilds the
 * element list and bounds for each new triple. bind must run before any elements are set. It
 * creates the element stream, forwards each element list to it, and moves the camera to the latest
 * bounds. Its returned Disposable ends both subscriptions.
 */
package eu.syrelio.features.menu.history.detail

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.features.map.ElementStyle
import eu.syrelio.features.map.LineMapElement
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.MapElement
import eu.syrelio.features.map.MapElementsStream
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.RouteLineStyle
import eu.syrelio.features.map.SchedulerProvider
import eu.syrelio.features.map.geometry.CameraUpdate
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.map.geometry.ZoomConstraint
import eu.syrelio.features.maps.MapMarkers
import eu.syrelio.features.maps.order.RouteRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

/**
 * Orchestrates displaying a route within a [MapController].
 */
internal class RouteMapController(
	/** The context to draw the route in. */
	private val context: Context,
	/** The [RouteRepository] to update polylines with. */
	private val routeRepository: RouteRepository
) {

	/**
	 * Triple of start point, end point and whether to load the full route between them.
	 */
	private val pointsSubject = BehaviorSubject.create<Triple<PointLatLng?, PointLatLng?, Boolean>>()


	/**
	 * switchMap drops a pending route load when new points arrive, so an older route never
	 * replaces a newer one. With animate set, markers and bounds are emitted at once, and the
	 * loaded lines follow; a failed load falls back to markers only. An end latitude of 0.0 sends
	 * the case to markers only. replay(1) with autoConnect shares one upstream between both
	 * subscriptions in bind, so a route is loaded once and the later subscriber still receives the
	 * latest pair.
	 */
	private val items: Observable<Pair<List<MapElement>, LatLngBounds2>> = pointsSubject.distinctUntilChanged()
		.switchMap { (start, end, animate) ->
			val startMarker = start?.let { MarkerMapElement("start", start, MapMarkers.INSTANCE.greenPin) }
			val endMarker = end?.let { MarkerMapElement("end", end, MapMarkers.INSTANCE.redPin) }
			val markers = listOfNotNull<MapElement>(startMarker, endMarker)

			// The bounds start from the known points only; the full-route case adds the route
			// points later.
			val boundsBuilder = LatLngBounds2.Builder()
			if (start != null) {
				boundsBuilder.includePoint(start)
			}
			if (end != null) {
				boundsBuilder.includePoint(end)
			}

			when {
				// Full route
				animate && start != null && end != null && end.latitude != 0.0 -> routeRepository.loadRoute(start, end)
					.observeOn(AndroidSchedulers.mainThread())
					.map { (points) ->
						val polylines = createPolylines(context, points)
						// startWith already built its bounds when the chain was assembled, so
						// extending the shared builder here affects only the route result.
						points.forEach(boundsBuilder::includePoint)
						markers + polylines to boundsBuilder.build()
					}
					.toObservable()
					.startWith(markers to boundsBuilder.build())
					.onErrorReturnItem(markers to boundsBuilder.build())

				// Direct connection
				start != null && end != null && end.latitude != 0.0 -> Observable.just(
					markers + createRoutePolylines(start, end) to boundsBuilder.build()
				)

				// Only markers
				else -> Observable.just(
					markers to boundsBuilder.build()
				)
			}
		}
		.replay(1)
		.autoConnect()

	/**
	 * Builds a straight two-point link, a wide background line under a dashed centre line.
	 * getDimension returns pixels, and dividing by density gives dp, for example 12 px at density
	 * 3.0 becomes 4.0.
	 */
	private fun createRoutePolylines(start: PointLatLng, end: PointLatLng): List<LineMapElement> {
		val background =
			context.resources.getDimension(R.dimen.route_width_background) / context.resources.displayMetrics.density
		val centerBackground =
			context.resources.getDimension(R.dimen.route_width_background_center) / context.resources.displayMetrics.density

		return listOf(
			LineMapElement(
				"geodesic",
				arrayOf(start, end),
				ElementStyle(
					ContextCompat.getColor(context, R.color.route_background),
					background
				),
				0.9f,
				true
			),
			LineMapElement(
				"geodesic_foreground",
				arrayOf(start, end),
				ElementStyle(
					ContextCompat.getColor(context, R.color.route_background_center),
					centerBackground,
					RouteLineStyle.DASHED
				),
				1.0f,
				true
			)
		)
	}

	/**
	 * Assigned in bind, so reading it before bind throws.
	 */
	private lateinit var mapAdapter: MapElementsStream

	fun bind(displayMap: Single<out MapController>): Disposable {
		val disposable = CompositeDisposable()

		mapAdapter = MapElementsStream(displayMap, SchedulerProvider())

		// Only the element list is used here; the bounds feed the camera subscription below.
		disposable += items.subscribe { (first) ->
			mapAdapter.setElements(first)
		}

		// 12 dp in pixels for this screen, for example 36 px at density 3.0.
		val padding =
			TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12f,
				context.resources.displayMetrics
			).toInt()

		// Nothing moves until a gesture, an items pair and the map controller have all been
		// emitted. After that, each gesture or new items pair moves the camera back to the current
		// bounds, using a zoom constraint of 12 to 16.
		disposable += Observables.combineLatest(
			displayMap.flatMapObservable { it.observeGestures() },
			items,
			displayMap.toObservable()
		) { _, (_, bounds), mapController ->
			CameraUpdate.Bounds(bounds, padding, false, ZoomConstraint.InRange(12f, 16f)) to mapController
		}
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { (update, mapController) ->
				mapController.moveCamera(update)
			}

		return disposable
	}

	/**
	 * The triple is processed only when it differs from the previous one, because pointsSubject is
	 * read through distinctUntilChanged.
	 */
	fun updatePoints(start: PointLatLng?, end: PointLatLng?, animate: Boolean) {
		pointsSubject.onNext(Triple(start, end, animate))
	}

	companion object {
		/**
		 * Generates [LineMapElement]s from the route.
		 * @param context The [Context] to use colors and dimensions from.
		 * @param points The polyline to render.
		 */
		fun createPolylines(context: Context, points: List<PointLatLng>): List<LineMapElement> {
			// Widths are converted the same way as in createRoutePolylines, but here both lines
			// share the id route.
			val background =
				context.resources.getDimension(R.dimen.route_width_background) / context.resources.displayMetrics.density
			val centerBackground =
				context.resources.getDimension(R.dimen.route_width_background_center) / context.resources.displayMetrics.density

			return listOf(
				LineMapElement(
					"route",
					points.toTypedArray(),
					ElementStyle(
						ContextCompat.getColor(context, R.color.route_background),
						background
					),
					0.9f
				),
				LineMapElement(
					"route",
					points.toTypedArray(),
					ElementStyle(
						ContextCompat.getColor(context, R.color.route_background_center),
						centerBackground
					),
					1.0f
				)
			)
		}
	}
}
