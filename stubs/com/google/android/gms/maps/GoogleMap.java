// Stand-in for Google Maps (play-services-maps): the served SDK needs the device's Google Play
// services app, which is not here (getMapAsync would never answer). This map keeps its camera,
// padding, markers, polylines, circles and listeners in memory; camera changes take effect at
// once (an animation finishes, or is cancelled, on the main thread right after), and its MapView
// draws the shapes on a plain background (no tiles). The my-location layer follows the set
// LocationSource, or else the fused location provider, as the SDK's own layer does. Besides the
// SDK's members it lets a caller read the shapes it holds (getMarkers, getPolylines, getCircles).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapShape;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final int[] padding = new int[4];
    private final MapShape.Owner owner = new MapShape.Owner() {
        @Override
        public void shapeChanged() {
            view.invalidate();
        }

        @Override
        public void shapeRemoved(Object shape) {
            markers.remove(shape);
            polylines.remove(shape);
            circles.remove(shape);
            view.invalidate();
        }
    };

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private CancelableCallback pendingAnimation;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;

    private LocationSource locationSource;
    private LocationSource activeSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener;

    GoogleMap(MapView view) {
        this.view = view;
        myLocationListener = location -> {
            myLocation = location;
            view.invalidate();
        };
    }

    // Camera

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding, density());
    }

    /**
     * Nothing here checks the calling thread, whereas the SDK throws when a GoogleMap is used off
     * the main thread.
     */
    public final void moveCamera(CameraUpdate update) {
        setCamera(update.resolver.resolve(this));
        handler.post(this::cameraIdle);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition target = update.resolver.resolve(this);
        stopAnimation();
        pendingAnimation = callback;
        setCamera(target);
        handler.post(() -> {
            if (pendingAnimation != callback) return;
            pendingAnimation = null;
            if (callback != null) callback.onFinish();
            cameraIdle();
        });
    }

    public final void stopAnimation() {
        CancelableCallback running = pendingAnimation;
        pendingAnimation = null;
        if (running != null) running.onCancel();
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public final void setMinZoomPreference(float zoom) {
        minZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (maxZoom < minZoom) maxZoom = minZoom;
        if (camera.zoom < minZoom) setCamera(camera);
    }

    public final void setMaxZoomPreference(float zoom) {
        maxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (minZoom > maxZoom) minZoom = maxZoom;
        if (camera.zoom > maxZoom) setCamera(camera);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    private void setCamera(CameraPosition position) {
        // Only the zoom is clamped here; the SDK also limits the tilt by zoom level.
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        view.invalidate();
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    private void cameraIdle() {
        if (pendingAnimation == null && cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    CameraPosition fit(LatLngBounds bounds, int boundsPadding) {
        int width = view.getWidth() - padding[0] - padding[2] - 2 * boundsPadding;
        int height = view.getHeight() - padding[1] - padding[3] - 2 * boundsPadding;
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.");
        }
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) east += 1;
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double base = Projection.worldSize(0f, density());
        double zoomX = east > west ? log2(Math.max(width, 1) / ((east - west) * base)) : maxZoom;
        double zoomY = south > north ? log2(Math.max(height, 1) / ((south - north) * base)) : maxZoom;
        float zoom = (float) Math.min(zoomX, zoomY);
        double centerX = (west + east) / 2;
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude(centerX > 1 ? centerX - 1 : centerX));
        return new CameraPosition(center, zoom, camera.tilt, camera.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    // Shapes

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, owner);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, owner);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, owner);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        view.invalidate();
    }

    /** The markers on the map, in the order they were added. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The polylines on the map, in the order they were added. */
    public final List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** The circles on the map, in the order they were added. */
    public final List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    // Listeners

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The listener is only stored here, so no drag is ever reported. In the SDK, a long press on a
     * draggable marker drags it, but here a long press reaches only the map's long-click listener.
     */
    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** Called once the map has been laid out (at once, on the main thread, if it already was). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(() -> {
                if (mapLoadedCallback == callback) {
                    mapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            });
        }
    }

    void viewLaidOut() {
        if (loaded) return;
        loaded = true;
        OnMapLoadedCallback callback = mapLoadedCallback;
        if (callback != null) setOnMapLoadedCallback(callback);
    }

    /** A tap at the view's point: the topmost marker there, else the map. */
    boolean tap(float x, float y, boolean longPress) {
        Projection projection = getProjection();
        float touchSlop = 24 * density();
        for (int i = markers.size() - 1; i >= 0 && !longPress; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible()) continue;
            android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(point.x - x) <= touchSlop && Math.abs(point.y - y) <= 2 * touchSlop) {
                // If the listener returns false, the SDK centres the camera on the marker and
                // opens its info window; here nothing more happens either way.
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
                return true;
            }
        }
        LatLng latLng = projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y));
        if (longPress) {
            if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(latLng);
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
        return true;
    }

    // My location

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationSource == null
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    public final void setLocationSource(LocationSource source) {
        locationSource = source;
        updateLocationLayer();
    }

    /** The last position of the my-location layer, or null. */
    @Deprecated
    public final Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    private void updateLocationLayer() {
        LocationSource wanted = myLocationEnabled ? (locationSource != null ? locationSource : fusedSource()) : null;
        if (wanted == activeSource) return;
        if (activeSource != null) activeSource.deactivate();
        activeSource = wanted;
        myLocation = null;
        if (wanted != null) wanted.activate(myLocationListener);
        view.invalidate();
    }

    private LocationSource fused;

    private LocationSource fusedSource() {
        if (fused == null) fused = new FusedSource();
        return fused;
    }

    /** The layer's own source: the fused location provider of the device. */
    private final class FusedSource implements LocationSource {
        private FusedLocationProviderClient client;
        private LocationCallback callback;

        @Override
        public void activate(OnLocationChangedListener listener) {
            client = LocationServices.getFusedLocationProviderClient(view.getContext());
            callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    if (result != null && result.getLastLocation() != null) {
                        listener.onLocationChanged(result.getLastLocation());
                    }
                }
            };
            LocationCallback registered = callback;
            client.getLastLocation().addOnSuccessListener(location -> {
                if (location != null && callback == registered) listener.onLocationChanged(location);
            });
            client.requestLocationUpdates(LocationRequest.create(), callback, Looper.getMainLooper());
        }

        @Override
        public void deactivate() {
            if (client != null && callback != null) client.removeLocationUpdates(callback);
            callback = null;
        }
    }

    Location drawnLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    List<Marker> markersForDrawing() {
        return markers;
    }

    List<Polyline> polylinesForDrawing() {
        return polylines;
    }

    List<Circle> circlesForDrawing() {
        return circles;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}
