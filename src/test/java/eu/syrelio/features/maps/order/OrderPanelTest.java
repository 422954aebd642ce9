package eu.syrelio.features.maps.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowGeocoder;

import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.order.product.ProductPickerFragment;
import eu.syrelio.features.maps.order.target.DestinationSelectionFragment;
import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Job: the order panel on the map of a signed-in user shows the pickup found for the user's
 * position, or the branding's default place without a location.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderPanelTest extends MenuFlowTest {
    private FusedLocationProviderClient fused;

    @After
    public void forgetLocation() {
        if (fused != null) fused.setMockMode(false);
    }

    /** The device is at the position (fine location granted) and the geocoder knows its street. */
    private void deviceIsAt(double latitude, double longitude, String street, String number) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fused = LocationServices.getFusedLocationProviderClient(app);
        fused.setMockMode(true);
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fused.setMockLocation(location);
        knownStreet(latitude, longitude, street, number);
    }

    private static void knownStreet(double latitude, double longitude, String street, String number) {
        android.location.Address address = new android.location.Address(Locale.GERMANY);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setPostalCode("1010");
        address.setLocality("Wien");
        address.setCountryCode("AT");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        try {
            java.lang.reflect.Field field = eu.syrelio.geocoding.ReverseGeocoder.class.getDeclaredField("geocoder");
            field.setAccessible(true);
            ShadowGeocoder geocoder = shadowOf((android.location.Geocoder) field.get(
                    ((eu.syrelio.di.app.AppComponentImpl) ((eu.syrelio.App) RuntimeEnvironment.getApplication()).appComponent).reverseGeocoder()));
            geocoder.setFromLocation(Arrays.asList(address));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static OrderFragment orderPanel(Activity maps) {
        for (Fragment user : ((FragmentActivity) maps).getSupportFragmentManager().getFragments()) {
            for (Fragment child : user.getChildFragmentManager().getFragments()) {
                if (child instanceof OrderFragment) return (OrderFragment) child;
            }
        }
        throw new AssertionError("no order panel shown");
    }

    private static Fragment step(Activity maps) {
        return orderPanel(maps).getChildFragmentManager().findFragmentById(R.id.nested_content);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void thePickupIsTheAddressAtTheUsersPosition() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        Activity maps = signIn();

        Fragment step = step(maps);
        assertTrue(step instanceof DestinationSelectionFragment);
        assertEquals("Stephansplatz 3", text(step, R.id.street));
        assertEquals("1010 Wien", text(step, R.id.city));
        assertEquals("48.2082", queryValue(last("GET", "products"), "lat"));
    }



    @Test
    public void withoutProductsTheMapGoesToTheDefaultPosition() throws Exception {
        backend.products.clear();
        deviceIsAt(47.0707, 15.4395, "Hauptplatz", "1");
        Activity maps = signIn();

        GoogleMap map = mapOf((MapView) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0));
        assertEquals(48.2082, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16.3738, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void withoutLocationThePickupIsTheDefaultAddress() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        knownStreet(48.2082, 16.3738, "Stephansplatz", "1");
        Activity maps = signIn();

        assertEquals("Stephansplatz 1", text(step(maps), R.id.street));
        assertEquals("48.2082", queryValue(last("GET", "products"), "lat"));
    }

    private Activity relaunch(Intent intent) {
        Activity activity = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static GoogleMap mapOf(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(googleMap -> map[0] = googleMap);
        settle();
        return map[0];
    }

    private backend.TaxiBackendStandIn.Received last(String method, String path) {
        java.util.List<backend.TaxiBackendStandIn.Received> all = backend.received(method, path);
        assertTrue(method + " " + path + " not received", !all.isEmpty());
        return all.get(all.size() - 1);
    }

    private static String queryValue(backend.TaxiBackendStandIn.Received request, String name) {
        for (String pair : request.query.split("&")) {
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }
}
