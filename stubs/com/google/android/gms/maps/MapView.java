// Stand-in for Google Maps (play-services-maps): the served SDK needs the device's Google Play
// services app, which is not here (getMapAsync would never answer). This view hands out its
// in-memory GoogleMap once onCreate has run and draws the map's circles, polylines, markers and
// my-location dot on a plain background (no tiles). Taps go to the map's click listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK view, every lifecycle method except onCreate and onDestroy does nothing here:
 * savedInstanceState is ignored and onSaveInstanceState stores no camera state. getMapAsync
 * callbacks wait in a list until onCreate has built the map, then go to the main looper in one
 * post, and onDestroy drops only those not yet posted. Circles get only a stroke, with no fill;
 * their screen radius comes from treating 111320 metres as one degree of latitude. A marker
 * without an icon becomes a red dot on a short stem, and flat, draggable and info-window behaviour
 * have no effect.
 */
public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFEDEAE2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return map != null && map.tap(e.getX(), e.getY(), false);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map != null) map.tap(e.getX(), e.getY(), true);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(this);
        deliver();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        waiting.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    /** Answers on the main thread once the map has been created in onCreate. */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        deliver();
    }

    private void deliver() {
        if (map == null || waiting.isEmpty()) return;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        handler.post(() -> {
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map != null && right > left && bottom > top) map.viewLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (map == null) return;
        Projection projection = map.getProjection();
        float density = getResources().getDisplayMetrics().density;
        for (Circle circle : map.circlesForDrawing()) {
            if (!circle.isVisible() || circle.getCenter() == null) continue;
            Point center = projection.toScreenLocation(circle.getCenter());
            LatLng edge = new LatLng(circle.getCenter().latitude + circle.getRadius() / 111320.0, circle.getCenter().longitude);
            float radius = Math.abs(center.y - projection.toScreenLocation(edge).y);
            stroke(circle.getStrokeColor(), circle.getStrokeWidth(), circle.getStrokePattern());
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
        List<Polyline> lines = new ArrayList<>(map.polylinesForDrawing());
        lines.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Polyline line : lines) {
            if (!line.isVisible() || line.getPoints().isEmpty()) continue;
            Path path = new Path();
            boolean first = true;
            for (LatLng latLng : line.getPoints()) {
                Point point = projection.toScreenLocation(latLng);
                if (first) path.moveTo(point.x, point.y);
                else path.lineTo(point.x, point.y);
                first = false;
            }
            stroke(line.getColor(), line.getWidth(), line.getPattern());
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        List<Marker> markers = new ArrayList<>(map.markersForDrawing());
        markers.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            Point point = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIconBitmap();
            paint.setAlpha(Math.round(255 * marker.getAlpha()));
            if (icon != null) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(-marker.getAnchorU() * icon.getWidth(), -marker.getAnchorV() * icon.getHeight());
                matrix.postRotate(marker.getRotation());
                matrix.postTranslate(point.x, point.y);
                canvas.drawBitmap(icon, matrix, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(point.x, point.y - 16 * density, 8 * density, paint);
                canvas.drawLine(point.x, point.y - 16 * density, point.x, point.y, paint);
            }
        }
        paint.setAlpha(255);
        Location location = map.drawnLocation();
        if (location != null) {
            Point point = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(point.x, point.y, 9 * density, paint);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(point.x, point.y, 7 * density, paint);
        }
    }

    private void stroke(int color, float width, List<PatternItem> pattern) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(null);
        if (pattern != null && !pattern.isEmpty()) {
            float[] intervals = new float[pattern.size() % 2 == 0 ? pattern.size() : pattern.size() + 1];
            for (int i = 0; i < pattern.size(); i++) {
                PatternItem item = pattern.get(i);
                intervals[i] = item instanceof Dash ? ((Dash) item).length : item instanceof Gap ? ((Gap) item).length : width;
            }
            if (intervals.length > pattern.size()) intervals[intervals.length - 1] = 0f;
            paint.setPathEffect(new DashPathEffect(intervals, 0));
        }
    }
}
