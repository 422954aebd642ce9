/*
 * Checks the map screen in three cases. After sign-in with a granted, mocked device location, the
 * camera and the my-location layer sit on that position. With the permission denied, the
 * my-location button requests it and then centres the camera. A MapElementsStream drawing through
 * a GoogleMapController keeps the marker object of an element whose uid stays, and adds or removes
 * the others. The fused client is put into mock mode per test and switched back after each one,
 * and maps are read only after settle() has let their async callback run.
 */
package eu.syrelio.features.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.Location;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.syrelio.App;
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.map.geometry.PointLatLng;
import eu.syrelio.features.map.googlemap.GoogleMapController;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.UserMapFragment;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

/** Job: the main screen shows the user's map, with the camera and the location dot on the user. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MapStartTest extends AccountFlowTest {
    /**
     * Set by deviceIsAt. It stays null in the test that never mocks a location, and forgetLocation
     * then skips the reset.
     */
    private FusedLocationProviderClient fused;

    @After
    public void forgetLocation() {
        // Only a client that deviceIsAt put into mock mode is switched back, so the mocked fix
        // does not stay on.
        if (fused != null) fused.setMockMode(false);
    }

    private void deviceIsAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the fix is set. The button test denies it again
        // afterwards, so the fix exists but the app may not read it until the button flow grants
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fused = LocationServices.getFusedLocationProviderClient(app);
        fused.setMockMode(true);
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy, wall-clock time and elapsed-realtime nanos make the Location complete in the
        // framework's sense, which a mock fix needs.
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fused.setMockLocation(location);
    }

    /**
     * Captures the map handed to the async callback in a one-element array, because a lambda
     * cannot assign a local. settle() lets the callback run, and the assert fails the test if it
     * never did.
     */
    private static GoogleMap mapOf(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(googleMap -> map[0] = googleMap);
        settle();
        assertNotNull(map[0]);
        return map[0];
    }

    @Test
    public void signedInUserSeesTheMapOnTheirPosition() {
        // The fix is set before launch, so the location the map receives is already this one.
        deviceIsAt(48.2082, 16.3738);
        Activity welcome = launch();
        Activity shown = click(welcome.findViewById(R.id.btLogin));

        assertEquals(MapsActivity.class, shown.getClass());
        String userId = App.getInstance().storage.getCurrentComponent().userId();
        // The user's map fragment is tagged with the current user's id.
        Fragment userMap = ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag(userId);
        assertTrue(userMap instanceof UserMapFragment);
        assertTrue(userMap.isAdded());
        ViewGroup container = shown.findViewById(R.id.map);
        // The MapView is expected as the first child of the map container.
        assertTrue(container.getChildAt(0) instanceof MapView);
        GoogleMap map = mapOf((MapView) container.getChildAt(0));
        CameraPosition camera = map.getCameraPosition();
        assertEquals(48.2082, camera.target.latitude, 1e-6);
        assertEquals(16.3738, camera.target.longitude, 1e-6);
        // Zoom must be exactly 16, with no tolerance.
        assertEquals(16f, camera.zoom, 0f);
        // getMyLocation returning the mocked point shows that the my-location layer reads the
        // fused client's fix.
        assertTrue(map.isMyLocationEnabled());
        assertEquals(48.2082, map.getMyLocation().getLatitude(), 1e-6);
        assertEquals(16.3738, map.getMyLocation().getLongitude(), 1e-6);
    }

    @Test
    public void myLocationButtonAsksForThePermissionAndThenCentersOnTheUser() {
        deviceIsAt(47.0707, 15.4395);
        Application app = RuntimeEnvironment.getApplication();
        // Denies the permission deviceIsAt just granted while keeping its fix. GPS is enabled so
        // that only the missing permission blocks the location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity shown = click(launch().findViewById(R.id.btLogin));
        // its icon is drawn in another colour than its circle
        FloatingActionButton button = shown.findViewById(R.id.my_location_button);
        assertNotNull(button.getDrawable());
        // Compares the resolved background tint and icon tint for the button's current state, with
        // 0 as the fallback colour. Equal colours would hide the icon on its circle.
        assertNotEquals(button.getSupportBackgroundTintList().getColorForState(button.getDrawableState(), 0),
                button.getImageTintList().getColorForState(button.getDrawableState(), 0));
        GoogleMap map = mapOf((MapView) ((ViewGroup) shown.findViewById(R.id.map)).getChildAt(0));
        // Without the permission, the camera has not moved from 0,0 and the my-location layer is
        // off.
        assertEquals(new LatLng(0, 0), map.getCameraPosition().target);
        assertFalse(map.isMyLocationEnabled());

        shown.findViewById(R.id.my_location_button).performClick();
        settle();
        // The request Robolectric recorded supplies the request code and permissions that are
        // echoed back through onRequestPermissionsResult, as the system would do after the user
        // accepts.
        ShadowActivity.PermissionsRequest request = shadowOf(shown).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // The grant is also made in the shadow application, so that later permission checks agree
        // with the granted result passed to the callback.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shown.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle();

        assertEquals(47.0707, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(15.4395, map.getCameraPosition().target.longitude, 1e-6);
        // Same zoom 16 as on a start with the permission already granted.
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void changedElementsAreUpdatedInPlaceAndOthersAddedOrRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        MapView view = new MapView(app);
        // onCreate(null) starts the standalone MapView's lifecycle so that getMapAsync can deliver
        // a map; no activity hosts it here.
        view.onCreate(null);
        GoogleMap map = mapOf(view);
        // The controller comes in an already-completed Single, so the stream can draw as soon as
        // it gets elements.
        MapElementsStream stream = new MapElementsStream(
                Single.just(new GoogleMapController(view, app, map, new MarkerIconLoader(app))), new SchedulerProvider());

        stream.setElements(Arrays.asList(marker("a", 1.0), marker("b", 2.0)));
        settle();
        // Markers are expected in list order: a at index 0, b at index 1.
        List<Marker> first = map.getMarkers();
        assertEquals(2, first.size());

        stream.setElements(Arrays.asList(marker("a", 1.5), marker("c", 3.0)));
        settle();
        List<Marker> second = map.getMarkers();
        assertEquals(2, second.size());
        // The marker for uid a is the same object after the update, with its position and tag
        // changed in place. b's marker is replaced by a new one for c.
        assertSame(first.get(0), second.get(0));
        assertEquals(new LatLng(1.5, 1.5), second.get(0).getPosition());
        // The tag is compared with a freshly built element of equal values, so this relies on
        // MarkerMapElement comparing by value.
        assertEquals(marker("a", 1.5), second.get(0).getTag());
        assertNotSame(first.get(1), second.get(1));
        assertEquals(new LatLng(3.0, 3.0), second.get(1).getPosition());

        // An empty list removes every marker.
        stream.setElements(Collections.emptyList());
        settle();
        assertTrue(map.getMarkers().isEmpty());
    }

    /**
     * Builds an element whose latitude and longitude both equal at; for example, at = 1.5 gives
     * LatLng(1.5, 1.5). The other arguments are fixed, so elements differ only in uid and
     * position.
     */
    private static MarkerMapElement marker(String uid, double at) {
        return new MarkerMapElement(uid, new PointLatLng(at, at), MarkerIcon.EmptyIcon.INSTANCE, false, 0f, false, 1f, 0f);
    }
}
