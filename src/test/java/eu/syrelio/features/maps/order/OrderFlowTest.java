package eu.syrelio.features.maps.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;

import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.order.product.ProductPickerFragment;
import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Steps shared by the ordering tests: the device's position and the street the app's geocoder
 * finds there, the order panel and its shown step, and the requests the backend stand-in received.
 */
public abstract class OrderFlowTest extends MenuFlowTest {
    private FusedLocationProviderClient fused;

    /**
     * Signs in as a user who has already dragged the product sheet once: its hint bounces again
     * and again until then, so the test's frames would never settle.
     */
    @Override
    protected Activity signIn() throws Exception {
        Activity maps = super.signIn();
        ((eu.syrelio.di.app.AppComponentImpl) ((eu.syrelio.App) RuntimeEnvironment.getApplication()).appComponent)
                .appPreferences().setTutorialDragProductsShown(true);
        return maps;
    }

    /** Signs in and opens the order panel with a link that sets pickup and destination. */
    protected Activity productSheet() throws Exception {
        Activity maps = signIn();
        knownStreet(48.1845, 16.3122, "Schönbrunner Schlossstraße", "47");
        Uri link = Uri.parse("?dep_lat=48.2100&dep_lng=16.3700&dep_street=Herrengasse&dep_streetnumber=5"
                + "&dep_zip=1010&dep_town=Wien&dst_lat=48.1845&dst_lng=16.3122");
        Activity shown = open(MapsActivity.newIntentWithQuery(maps, link));
        assertTrue(step(shown) instanceof ProductPickerFragment);
        return shown;
    }

    /** Where the user's map is: the order panel, an active order, a rating. */
    protected static eu.syrelio.features.maps.MapRoute mapRoute(Activity maps) {
        eu.syrelio.features.maps.UserMapFragment map = (eu.syrelio.features.maps.UserMapFragment)
                ((FragmentActivity) maps).getSupportFragmentManager().findFragmentById(R.id.vgMap);
        return map.getRoute().blockingFirst();
    }

    @After
    public void forgetLocation() {
        if (fused != null) fused.setMockMode(false);
    }

    /** The device is at the position (fine location granted) and the geocoder knows its street. */
    protected void deviceIsAt(double latitude, double longitude, String street, String number) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        positionIs(latitude, longitude, street, number);
    }

    /** The device is at the position, but the app may not use its location yet. */
    protected void positionIs(double latitude, double longitude, String street, String number) {
        positionIs(latitude, longitude, street, number, 8f);
    }

    /** As above, the position known only to within the accuracy (in metres). */
    protected void positionIs(double latitude, double longitude, String street, String number, float accuracy) {
        fused = LocationServices.getFusedLocationProviderClient(RuntimeEnvironment.getApplication());
        fused.setMockMode(true);
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fused.setMockLocation(location);
        knownStreet(latitude, longitude, street, number);
    }

    protected static void knownStreet(double latitude, double longitude, String street, String number) {
        android.location.Address address = new android.location.Address(Locale.GERMANY);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setPostalCode("1010");
        address.setLocality("Wien");
        address.setCountryCode("AT");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        deviceGeocoder().setFromLocation(Arrays.asList(address));
    }

    /** The device's geocoder, as the app's reverse geocoder uses it. */
    protected static ShadowGeocoder deviceGeocoder() {
        try {
            java.lang.reflect.Field field = eu.syrelio.geocoding.ReverseGeocoder.class.getDeclaredField("geocoder");
            field.setAccessible(true);
            return shadowOf((android.location.Geocoder) field.get(
                    ((eu.syrelio.di.app.AppComponentImpl) ((eu.syrelio.App) RuntimeEnvironment.getApplication()).appComponent).reverseGeocoder()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static OrderFragment orderPanel(Activity maps) {
        for (Fragment user : ((FragmentActivity) maps).getSupportFragmentManager().getFragments()) {
            for (Fragment child : user.getChildFragmentManager().getFragments()) {
                if (child instanceof OrderFragment) return (OrderFragment) child;
            }
        }
        throw new AssertionError("no order panel shown");
    }

    protected static Fragment step(Activity maps) {
        return orderPanel(maps).getChildFragmentManager().findFragmentById(R.id.nested_content);
    }

    protected static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }


    protected static GoogleMap mapOf(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(googleMap -> map[0] = googleMap);
        settle();
        return map[0];
    }

    protected backend.TaxiBackendStandIn.Received last(String method, String path) {
        java.util.List<backend.TaxiBackendStandIn.Received> all = backend.received(method, path);
        assertTrue(method + " " + path + " not received", !all.isEmpty());
        return all.get(all.size() - 1);
    }

    protected static String queryValue(backend.TaxiBackendStandIn.Received request, String name) {
        for (String pair : request.query.split("&")) {
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }
}
