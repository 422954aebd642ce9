/*
 * Wraps a Google Maps `GoogleMap` and its `MapView` as a `MapController`: map callbacks for camera
 * idle, camera moves, map load, clicks, long clicks, marker clicks and marker drags become shared
 * Rx observables. Camera requests from `moveCamera` wait in a unicast queue and are applied on the
 * main thread once the map has loaded. Map elements are drawn as circle, polyline or marker
 * renderers kept in `mapObjects`, which diffs from `setMapListener` edit by position. Insets go
 * into a behavior subject that drives the map padding, and `pendingCallback` tracks an active
 * camera animation so emitted camera positions can carry an `animate` flag.
 */
package eu.syrelio.features.map.googlemap

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.os.Message
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import timber.log.Timber
import eu.syrelio.features.map.CircleMapElement
import eu.syrelio.features.map.GeoCalculator
import eu.syrelio.features.map.LineMapElement
import eu.syrelio.features.map.LocationProvider
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.MapElement
import eu.syrelio.features.map.MapElementRenderer
import eu.syrelio.features.map.MapOverlayController
import eu.syrelio.features.map.MapItem
import eu.syrelio.features.map.RateAppSubcomponentHost
import eu.syrelio.features.map.MapUpdate
import eu.syrelio.features.map.MarkerIconLoader
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.geometry.CameraPosition2
import eu.syrelio.features.map.geometry.CameraUpdate
import eu.syrelio.features.map.geometry.Insets
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.Point
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.map.geometry.ZoomConstraint
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.Subject
import io.reactivex.subjects.UnicastSubject
import kotlin.math.cos
import kotlin.math.pow

/**
 * All listener registration and removal on `map` is expected on the main thread; off-thread
 * disposal is handed to the view's handler.
 */
class GoogleMapController(
        private val mapView: MapView,
        private val context: Context,
        private val map: GoogleMap,
        private val markerFactory: MarkerIconLoader) : MapController {

    /**
     * The callback of the most recent animated camera update; `hasPendingAnimation` reads it to
     * flag camera positions as animated.
     */
    private var pendingCallback: CancelListener? = null

    /**
     * Renderers in the same order as the element list last dispatched, so
     * `MapObjectAdapter.changeItem` can index into it by diff position.
     */
    private val mapObjects = mutableListOf<MapElementRenderer<out MapElement>>()
    /**
     * Starts at `Insets.ZERO`, so `value` is never null and `fitBoundsWithInsets` can read it
     * directly.
     */
    private val mapInsetsSubject = BehaviorSubject.createDefault(Insets.ZERO)
    private val insetsChanges = mapInsetsSubject.distinctUntilChanged()

    init {
        // Applies padding only when the insets differ from the previous ones; the initial
        // `Insets.ZERO` is applied as soon as this subscribes.
        insetsChanges.subscribe { map.setPadding(it.left, it.top, it.right, it.bottom) }
    }

    /**
     * A `UnicastSubject` buffers every request pushed before its single subscriber attaches in the
     * later `init`, so early `moveCamera` calls are not lost.
     */
    private val moveCameraQueue: Subject<Pair<CompletableEmitter, CameraUpdate>> =
            UnicastSubject.create<Pair<CompletableEmitter, CameraUpdate>>()

    // The listener is removed on dispose; off the main thread the removal is posted to the view's handler.
    private val cameraIdleEvents: Observable<Unit> = Observable.create<Unit> { emitter ->
        val callback = { emitter.onNext(Unit) }
        if (!emitter.isDisposed) {
            // A removal posted earlier with code 1 from another thread would clear the listener
            // set next; dropping pending code-1 messages prevents that.
            mapView.handler?.removeMessages(1)
            map.setOnCameraIdleListener(OnCameraIdleAdapter(callback))
            emitter.setDisposable(Disposables.fromAction {
                // The map listener is only changed directly on the main thread; otherwise a
                // message tagged 1 is posted so the removal runs there.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    map.setOnCameraIdleListener(null)
                } else {
                    Timber.w("Couldn't be disposed - wrong thread (1)")
                    val handler = mapView.handler
                    if (handler != null) {
                        val message = Message.obtain(handler) {
                            Timber.d("Disposed on main thread (1)")
                            map.setOnCameraIdleListener(null)
                        }
                        message.what = 1
                        handler.sendMessage(message)
                    }
                }
            })
        }
    }.share()

    /**
     * Shared so the camera chain and `screenPositions` reuse one upstream subscription.
     */
    private val cameraPositionRaw = CameraPositionObservable(map).share()

    private val uiSettings = UiSettingsController(map)

    /**
     * Raw moves become `Moved` positions, and each idle event adds a `Current` snapshot. `scan`
     * gives a `Current` the animate flag of the item before it, so an idle after an animated move,
     * e.g. `Moved(animate=true)`, yields `Current(animate=true)`. `replay(1)` hands late
     * subscribers the last position.
     */
    private val combinedCamera: Observable<CameraPosition2> =
            cameraPositionRaw
                    .distinctUntilChanged()
                    .map<CameraPosition2> {
                        // The animate flag is sampled at the moment of each raw move, from
                        // `pendingCallback`.
                        CameraPosition2.Moved(
                                it.target.asPointLatLng(),
                                it.bearing, it.tilt, it.zoom,
                                animate = hasPendingAnimation()
                        )
                    }
                    .mergeWith(observeEvents().map { currentCamera() })
                    .scan { previous, next ->
                        if (next is CameraPosition2.Current) next.withAnimate(previous.isAnimate) else next
                    }
                    .distinctUntilChanged()
                    .replay(1)
                    .refCount()

    /**
     * Only the idle-time snapshots, i.e. positions after the camera has stopped.
     */
    private val cameraChanges =
            combinedCamera.filter { it is CameraPosition2.Current }

    override val cameraPosition: Observable<CameraPosition2> = combinedCamera

    /**
     * Builds a new provider from `map.projection` for each camera emission, so every item reflects
     * the projection at that moment.
     */
    private val projections: Observable<RateAppSubcomponentHost> =
            cameraPosition.map<RateAppSubcomponentHost> { ProjectionRegionProvider(map.projection) }

    /**
     * `cache()` replays completion, so every later subscriber, including `clear()` callers,
     * completes at once after the map has loaded.
     */
    private val mapLoaded: Completable = Completable.create { emitter ->
        map.setOnMapLoadedCallback { emitter.onComplete() }
        emitter.setDisposable(Disposables.fromAction { map.setOnMapLoadedCallback(null) })
    }.observeOn(AndroidSchedulers.mainThread())
            .cache()

    private val mapClicks = createClickCallback { map.setOnMapClickListener(it?.let(::OnMapClickAdapter)) }

    private val mapLongClicks = createClickCallback { map.setOnMapLongClickListener(it?.let(::OnMapLongClickAdapter)) }

    private val overlayClicks: Observable<MarkerMapElement> = Observable.create<Marker> { emitter ->
        val callback: (Marker) -> Unit = { emitter.onNext(it) }
        if (!emitter.isDisposed) {
            // Code 5 marks the marker-click removal message; clearing it keeps a stale removal
            // from undoing this registration.
            mapView.handler?.removeMessages(5)
            map.setOnMarkerClickListener { marker ->
                callback(marker)
                // Returning true marks the click as consumed, so the map's default marker
                // behaviour is skipped.
                true
            }
            emitter.setDisposable(Disposables.fromAction {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    map.setOnMarkerClickListener(null)
                } else {
                    Timber.w("Couldn't be disposed - wrong thread (5)")
                    val handler = mapView.handler
                    if (handler != null) {
                        val message = Message.obtain(handler) {
                            Timber.d("Disposed on main thread (5)")
                            map.setOnMarkerClickListener(null)
                        }
                        message.what = 5
                        handler.sendMessage(message)
                    }
                }
            })
        }
    }.share()
            .map { it.tag as MarkerMapElement }
            .share()

    /**
     * Maps each drag phase to an item with the marker's element and its current position. Drag
     * start uses `HighlightedItemFactory`, each move uses `PinnedItemFactory` and the end uses
     * `DroppedItemFactory`. The element comes from the tag set in `createMarker`.
     */
    private val markerDrags: Observable<MapItem> = Observable.create<MapItem> { emitter ->
        val callback: (MapItem) -> Unit = { emitter.onNext(it) }
        if (!emitter.isDisposed) {
            mapView.handler?.removeMessages(3)
            map.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
                private fun emit(marker: Marker, createEvent: (MarkerMapElement, PointLatLng) -> MapItem) {
                    val element = marker.tag as MarkerMapElement
                    val position = marker.position
                    callback(createEvent(element, position.asPointLatLng()))
                }

                override fun onMarkerDragStart(marker: Marker) {
                    emit(marker, HighlightedItemFactory)
                }

                override fun onMarkerDrag(marker: Marker) {
                    emit(marker, PinnedItemFactory)
                }

                override fun onMarkerDragEnd(marker: Marker) {
                    emit(marker, DroppedItemFactory)
                }
            })
            emitter.setDisposable(Disposables.fromAction {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    map.setOnMarkerDragListener(null)
                } else {
                    Timber.w("Couldn't be disposed - wrong thread (3)")
                    val handler = mapView.handler
                    if (handler != null) {
                        val message = Message.obtain(handler) {
                            Timber.d("Disposed on main thread (3)")
                            map.setOnMarkerDragListener(null)
                        }
                        message.what = 3
                        handler.sendMessage(message)
                    }
                }
            })
        }
    }.share()

    /**
     * Projects each raw camera target to pixel coordinates on screen using the projection current
     * at emission time.
     */
    private val screenPositions =
            cameraPositionRaw.map { map.projection.toScreenLocation(it.target) }
                    .map { Point(it.x, it.y) }

    init {
        // This must stay after the properties above, since Kotlin runs initializers in source
        // order and the chain needs `mapLoaded` and `cameraIdleEvents`. The concatenated trigger
        // first emits `Unit` only after `clear()` (the map-loaded completable) completes, and that
        // first item starts the buffered queue.
        val disposables = CompositeDisposable()
        // Camera updates are held back until the map has loaded or the camera became idle.
        moveCameraQueue
                .delaySubscription(Observable.concat(listOf(
                        clear().toObservable<Unit>().concatWith(Observable.just(Unit)),
                        observeEvents()
                )))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (emitter, update) -> applyUpdate(emitter, update) }
                .addTo(disposables)
    }

    // Widens the bounds so that the camera does not zoom in beyond the constraint's maximum zoom.
    private fun fitBoundsWithInsets(update: CameraUpdate.Bounds): LatLngBounds2 {
        // Only `InRange` constraints have a maximum zoom to respect; any other constraint returns
        // the bounds unchanged.
        val zoomConstraint = update.zoom
        if (zoomConstraint !is ZoomConstraint.InRange) return update.latLngBounds
        var bounds = update.latLngBounds
        // Pixel width left for content after the bounds padding on both sides and the left and
        // right map insets.
        val availableWidth = mapView.width - update.padding * 2
        val insets = mapInsetsSubject.value!!
        val width = availableWidth - (insets.left + insets.right)
        val center = bounds.center
        val resources: Resources = mapView.resources
        // Metres covered by the visible width at the maximum zoom (Web Mercator ground resolution)
        val widthMeters = 156543.03392 / resources.displayMetrics.density *
                cos(center.latitude * 3.141592653589793 / 180) /
                2.0.pow(zoomConstraint.max.toDouble()) * width
        val firstCorner = PointLatLng(bounds.maxLat, bounds.maxLong)
        val secondCorner = PointLatLng(bounds.minLat, bounds.minLong)
        // Example: latitude 0, max zoom 16, density 2, width 1000 px gives 156543.03392 / 2 /
        // 65536 * 1000 ≈ 1194 m. If the corner-to-corner distance, scaled by 1000, is smaller, the
        // bounds are widened to that width.
        if (widthMeters > GeoCalculator.distance(firstCorner, secondCorner) * 1000) {
            val builder = LatLngBounds2.Builder()
            builder.addPoint(firstCorner)
            builder.addPoint(secondCorner)
            val calculator = GeoCalculator
            val halfWidth = widthMeters / 2
            // Points half the width from the centre at bearings 90 and 270 stretch the bounds
            // sideways to the computed width; the corners keep the original area inside.
            builder.addPoint(calculator.destination(center, halfWidth, 90.0))
            builder.addPoint(GeoCalculator.destination(center, halfWidth, 270.0))
            bounds = builder.build()
        }
        return bounds
    }

    private fun hasPendingAnimation(): Boolean {
        // No callback means no animation has been started, so nothing is pending.
        val callback = pendingCallback ?: return false
        return !callback.isCancelled
    }

    private fun applyUpdate(emitter: CompletableEmitter, update: CameraUpdate) {
        val cameraUpdate = when (update) {
            is CameraUpdate.Position2 -> {
                // The requested zoom is constrained relative to the current camera zoom before
                // building the update.
                val zoom = update.zoom.constrain(map.cameraPosition.zoom)
                CameraUpdateFactory.newLatLngZoom(update.latLng.asLatLng(), zoom)
            }
            is CameraUpdate.Bounds -> {
                // The padding passed here is the same padding subtracted from the width in
                // `fitBoundsWithInsets`.
                CameraUpdateFactory.newLatLngBounds(fitBoundsWithInsets(update).asLatLngBounds(), update.padding)
            }
            is CameraUpdate.Empty -> {
                // An empty update changes nothing but still completes, so callers waiting on
                // `moveCamera` are released.
                emitter.onComplete()
                return
            }
        }
        if (update.isAnimate) {
            // Stopping the running animation first means the map cancels the previous callback
            // before the new one replaces it in `pendingCallback`.
            map.stopAnimation()
            // The emitter goes to the listener the map calls back when this animation ends or is
            // cancelled.
            val callback = CancelListener(emitter)
            pendingCallback = callback
            map.animateCamera(cameraUpdate, callback)
        } else {
            // A non-animated move finishes synchronously, so the emitter completes right away.
            map.moveCamera(cameraUpdate)
            emitter.onComplete()
        }
    }

    /**
     * Bounds of the area visible right now, read from the current projection.
     */
    fun currentBoundsGeo(): LatLngBounds2 = map.projection.visibleRegion.latLngBounds.asLatLngBounds()

    private fun createCircle(element: CircleMapElement): CircleOverlay {
        val resources: Resources = context.resources
        val options = CircleOptions().apply {
            center(element.center.asLatLng())
            radius(element.radiusMeters)
            strokeColor(element.style.strokeColor)
            // Style widths are multiplied by the display density, so the same style value draws
            // equally thick lines on any screen.
            strokeWidth(element.style.strokeWidth * resources.displayMetrics.density)
            strokePattern(dashPattern(element.style.strokeStyle))
        }
        val circle = map.addCircle(options)
        // The overlay's `update` is called once right after creation with the same element.
        return CircleOverlay(resources, circle, element).apply { update(element) }
    }

    /**
     * Shared by clicks and long clicks: `setListener` installs the adapter for a callback and
     * removes it for null. Both subscriptions use message code 4 for their deferred removal.
     */
    private fun createClickCallback(setListener: (((LatLng) -> Unit)?) -> Unit): Observable<PointLatLng> {
        val view = mapView
        return Observable.create<LatLng> { emitter ->
            val callback: (LatLng) -> Unit = { emitter.onNext(it) }
            if (!emitter.isDisposed) {
                // Pending code-4 removals are dropped before registering, so a queued removal
                // cannot clear this new listener.
                view.handler?.removeMessages(4)
                setListener(callback)
                emitter.setDisposable(Disposables.fromAction {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        setListener(null)
                    } else {
                        Timber.w("Couldn't be disposed - wrong thread (4)")
                        val handler = view.handler
                        if (handler != null) {
                            val message = Message.obtain(handler) {
                                Timber.d("Disposed on main thread (4)")
                                setListener(null)
                            }
                            message.what = 4
                            handler.sendMessage(message)
                        }
                    }
                })
            }
        }.share()
                .map { it.asPointLatLng() }
                .share()
    }

    private fun createPolyline(element: LineMapElement): PolylineOverlay {
        val resources: Resources = context.resources
        val options = PolylineOptions().apply {
            addAll(element.points.map { it.asLatLng() })
            color(element.style.strokeColor)
            width(element.style.strokeWidth * resources.displayMetrics.density)
            pattern(dashPattern(element.style.strokeStyle))
            zIndex(element.zIndex)
            geodesic(element.isGeodesic)
        }
        val line = map.addPolyline(options)
        return PolylineOverlay(resources, line, element)
    }

    /**
     * Dispatches by element type; any type other than circle, line or marker fails with
     * `IllegalStateException`.
     */
    private fun createMapObject(element: MapElement): MapElementRenderer<out MapElement> {
        return when (element) {
            is CircleMapElement -> createCircle(element)
            is LineMapElement -> createPolyline(element)
            is MarkerMapElement -> createMarker(element)
            else -> error("${element.javaClass} is not handled in createMapObject")
        }
    }

    private fun createMarker(element: MarkerMapElement): MarkerOverlay {
        val options = MarkerOptions().apply {
            position(element.position.asLatLng())
            // The marker is added without an icon; the icon comes from the `MarkerOverlay` built
            // with `markerFactory`.
            icon(null)
            anchor(0.5f, element.icon.scale)
            zIndex(element.zIndex)
            rotation(element.rotation)
            alpha(element.alpha)
        }
        val marker = map.addMarker(options).apply {
            // The element is stored as the tag so click and drag handlers can cast the marker back
            // to its `MarkerMapElement`.
            tag = element
        }
        return MarkerOverlay(marker, element, markerFactory)
    }

    /**
     * Bridges a `LocationProvider` to the map's `LocationSource`: activation forwards fixes to the
     * map's listener, and deactivation stops provider updates.
     */
    private class LocationSourceAdapter(private val locationProvider: LocationProvider) : LocationSource {
        override fun deactivate() {
            locationProvider.stopLocationUpdates()
        }

        override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
            locationProvider.setLocationListener(onLocationChangedListener::onLocationChanged)
        }
    }

    /**
     * A synchronous snapshot of the map camera, also emitted into `combinedCamera` on every idle
     * event.
     */
    override fun currentCamera(): CameraPosition2.Current {
        val position = map.cameraPosition
        return CameraPosition2.Current(
                position.target.asPointLatLng(),
                position.bearing, position.tilt, position.zoom, animate = hasPendingAnimation()
        )
    }

    override fun observeProjection(): Observable<RateAppSubcomponentHost> = projections

    override fun observeCameraMoves(): Observable<CameraPosition2> = cameraChanges

    override fun observeCameraPosition(): Observable<CameraPosition2> = cameraPosition

    /**
     * Sets the map's minimum zoom preference, so the camera cannot zoom out below this value.
     */
    override fun setZoom(zoom: Float) {
        map.setMinZoomPreference(zoom)
    }

    /**
     * Completes once the map has finished loading and at once for any later call.
     */
    override fun clear(): Completable = mapLoaded

    override fun observeElements(): Observable<MarkerMapElement> = overlayClicks

    override fun setCameraListener(locationProvider: LocationProvider?) {
        if (locationProvider == null) {
            map.setLocationSource(null)
        } else {
            map.setLocationSource(LocationSourceAdapter(locationProvider))
        }
    }

    /**
     * The subject drives padding and `observeGestures`, and padding is also set here directly.
     * Then, if `keepVisible` is set, is not `PointLatLng.ZERO` and lies outside the visible
     * bounds, the camera moves to bounds extended to include it.
     */
    override fun setGestureMode(insets: Insets) {
        mapInsetsSubject.onNext(insets)
        map.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        val keepVisible = insets.keepVisible ?: return
        if (keepVisible == PointLatLng.ZERO) return
        val bounds = currentBoundsGeo()
        // The visible bounds are read after the new padding is applied.
        if (bounds.contains(keepVisible)) return
        moveCamera(CameraUpdate.Bounds(bounds.extend(keepVisible)))
    }

    fun observeEvents(): Observable<Unit> = cameraIdleEvents

    override fun setMapListener(mapUpdates: MapUpdate) {
        try {
            val elements = mapUpdates.new
            mapUpdates.dispatchUpdates(MapObjectAdapter(elements))
        } catch (e: Exception) {
            // Wraps any failure with the uids of the new elements, joined by commas, so the
            // failing update can be identified.
            throw IllegalStateException("Failed update for ${mapUpdates.new.map { it.uid }.joinToString()}", e)
        }
    }

    /**
     * Diffs `mapObjects` against the new element list; the base class decides which positions to
     * add, remove or change, and these overrides turn that into map changes.
     */
    inner class MapObjectAdapter(list: List<MapElement>) : MapController.MapElementsDiff(mapObjects, list) {
        /**
         * Removal delegates to the renderer's `bind()`.
         */
        override fun removeItem(item: MapElementRenderer<out MapElement>) = item.bind()

        override fun toTarget(item: MapElement): MapElementRenderer<out MapElement> = createMapObject(item)

        override fun changeItem(
                position: Int,
                payload: Any?) {
            if (payload !is MapElement) error("payload invalid $payload")
            val mapObject = mapObjects[position]
            // A payload of a different element class cannot be applied in place, so the old
            // renderer is released and a new one replaces it at the same position.
            if (payload.javaClass != mapObject.element.javaClass) {
                mapObject.bind()
                mapObjects[position] = createMapObject(payload)
                return
            }
            // Same-class payloads update the existing overlay; renderers of other types fail.
            when (mapObject) {
                is PolylineOverlay -> mapObject.update(payload as LineMapElement)
                is MarkerOverlay -> mapObject.update(payload as MarkerMapElement)
                is CircleOverlay -> mapObject.update(payload as CircleMapElement)
                else -> error("${mapObject.javaClass} is not handled in onChange")
            }
        }
    }

    override fun observeGestures(): Observable<Insets> = insetsChanges

    /**
     * `subscribeWith` subscribes at once, so the request is queued even if the caller never
     * subscribes. The returned `CompletableSubject` completes when `applyUpdate` finishes with the
     * emitter.
     */
    override fun moveCamera(update: CameraUpdate): Completable =
            Completable.create { emitter ->
                moveCameraQueue.onNext(emitter to update)
            }.subscribeWith(CompletableSubject.create())

    override fun <T : MapElement> addElement(mapMarkerElement: T): MapElementRenderer<T> {
        // The cast holds because `createMapObject` builds the renderer matching the element's own
        // type.
        @Suppress("UNCHECKED_CAST")
        return createMapObject(mapMarkerElement) as MapElementRenderer<T>
    }

    override fun setMyLocationEnabled(enable: Boolean) {
        map.isMyLocationEnabled = enable
    }

    /**
     * Sets the same compass flag as `UiSettingsController.setCompassVisible`.
     */
    override fun setCompassEnabled(isEnabled: Boolean) {
        map.uiSettings.isCompassEnabled = isEnabled
    }

    override fun getMapOptions(): MapOverlayController = uiSettings

    /**
     * Maps each overlay toggle directly onto a `GoogleMap` or `UiSettings` property, with no state
     * of its own.
     */
    private class UiSettingsController(private val map: GoogleMap) : MapOverlayController {
        override fun setCompassVisible(isVisible: Boolean) {
            map.uiSettings.isCompassEnabled = isVisible
        }

        override fun setZoomVisible(isVisible: Boolean) {
            map.uiSettings.isZoomControlsEnabled = isVisible
        }

        override fun setTrafficVisible(isVisible: Boolean) {
            map.isTrafficEnabled = isVisible
        }

        override fun setBuildingsVisible(isVisible: Boolean) {
            map.isBuildingsEnabled = isVisible
        }
    }
}
