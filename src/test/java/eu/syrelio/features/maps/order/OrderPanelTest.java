/*
 * Exercises the order panel inside a signed-in user's map, using OrderFlowTest's device position,
 * geocoder and the backend's request log. Each test arranges a position, permissions, vehicles,
 * addresses or bookmarks before or after signIn. It then reads the panel's current step and its
 * texts, the map's markers and camera, or the last products and estimate requests. The panel moves
 * from destination selection to the product picker by skipping the destination, picking a saved
 * place or search result, or opening a link, and back navigation returns to the first step.
 */
package eu.syrelio.features.maps.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;


import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.order.product.ProductPickerFragment;
import eu.syrelio.features.maps.order.target.DestinationSelectionFragment;

/**
 * Job: the order panel on the map of a signed-in user shows the pickup found for the user's
 * position, or the branding's default place without a location.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderPanelTest extends OrderFlowTest {

    @Test
    public void thePickupIsTheAddressAtTheUsersPositionWithTheVehiclesNearIt() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        // a server may answer its vehicles unsorted: one 3.5 km away first, then ten near ones
        backend.addVehicle("taxi", 48.2400, 16.3738);
        // 48.2100 is 0.0018 degrees north of the pickup at 48.2082, about 200 m, making it the
        // nearest vehicle.
        backend.addVehicle("taxi", 48.2100, 16.3738);
        // Nine more vehicles at longitude 16.3700, 0.001 degrees further north each; with the 200
        // m one they make the ten near ones.
        for (int i = 1; i < 10; i++) backend.addVehicle("taxi", 48.2082 + i * 0.001, 16.3700);
        Activity maps = signIn();

        Fragment step = step(maps);
        assertTrue(step instanceof DestinationSelectionFragment);
        assertEquals("Stephansplatz 3", text(step, R.id.street));
        assertEquals("1010 Wien", text(step, R.id.city));
        // The products request carries the pickup's latitude as given, 48.2082.
        assertEquals("48.2082", queryValue(last("GET", "products"), "lat"));
        assertEquals(View.GONE, orderPanel(maps).requireView().findViewById(R.id.location_accuracy).getVisibility());
        // the vehicles are asked for near the pickup: the nearest one, 200 m away, comes in a minute
        assertTrue(queryValue(last("GET", "products/taxi/vehicles"), "options").contains("Stephansplatz"));
        // The eta is formatted with "1", the minute for the vehicle 200 m away.
        assertEquals(maps.getString(R.string.destination_selection_pickup_eta, "1"), text(step, R.id.pickup_eta));

        click(step.requireView().findViewById(R.id.action_skip_destination));
        assertTrue(step(maps) instanceof ProductPickerFragment);
        GoogleMap map = mapOf((MapView) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0));
        // Marker positions are compared exactly, since they are the backend's values unchanged.
        assertTrue(map.getMarkers().stream().anyMatch(marker -> marker.getPosition().latitude == 48.2100 && marker.getPosition().longitude == 16.3738));
        // only the ten nearest the pickup stand on the map
        assertTrue(map.getMarkers().stream().noneMatch(marker -> marker.getPosition().latitude == 48.2400));
        // All nine vehicles at 16.3700 are drawn; with the 200 m one that is ten, and the one at
        // 48.2400 is left out.
        assertEquals(9, map.getMarkers().stream().filter(marker -> marker.getPosition().longitude == 16.3700).count());
    }

    @Test
    public void anInexactPositionAsksToCheckThePickup() throws Exception {
        // Granted here and followed by positionIs with 250 m accuracy instead of the 8 m that
        // deviceIsAt uses.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        positionIs(48.2082, 16.3738, "Stephansplatz", "3", 250f);
        Activity maps = signIn();

        assertEquals("Stephansplatz 3", text(step(maps), R.id.street));
        View notice = orderPanel(maps).requireView().findViewById(R.id.location_accuracy);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // its fade-in
        // The notice shows once its fade-in ran, for a position known only to within 250 m.
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertNotNull(shownText(maps, "Your location is not exact. Please check the pickup point."));
    }



    @Test
    public void withoutProductsTheMapGoesToTheDefaultPosition() throws Exception {
        // With no products the camera does not follow the device at Hauptplatz but goes to
        // 48.2082, 16.3738 at zoom 14.
        backend.products.clear();
        deviceIsAt(47.0707, 15.4395, "Hauptplatz", "1");
        Activity maps = signIn();

        GoogleMap map = mapOf((MapView) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0));
        assertEquals(48.2082, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16.3738, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(14f, map.getCameraPosition().zoom, 1e-6);
    }

    @Test
    public void withoutLocationThePickupIsTheDefaultAddress() throws Exception {
        // Location denied, so the pickup is the default position, and the street the geocoder
        // reports there, Stephansplatz 1, is shown.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        knownStreet(48.2082, 16.3738, "Stephansplatz", "1");
        Activity maps = signIn();

        assertEquals("Stephansplatz 1", text(step(maps), R.id.street));
        assertEquals("48.2082", queryValue(last("GET", "products"), "lat"));
    }

    @Test
    public void aPickupChosenOnTheRouteCardStaysThePickup() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        backend.addresses.add(poi(null, "Ringstrasse", "1", 48.2, 16.36));
        Activity maps = signIn();

        // the pickup's card on the map (the pin card below shows the same pickup)
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        orderPanel(maps).requireView().findViewById(R.id.map_overlay_layout).findViewsWithText(found, "Stephansplatz 3", View.FIND_VIEWS_WITH_TEXT);
        // The first text match is inside the card, so the loop climbs its parents up to the first
        // one with a click listener.
        View card = found.get(0);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        Activity search = click(card);
        type(search, "ringstrasse");
        // Results read "street, number"; picking one returns to the same map activity.
        assertSame(maps, click(clickable(search, "Ringstrasse, 1")));

        assertEquals("Ringstrasse 1", text(step(maps), R.id.street));
        click(step(maps).requireView().findViewById(R.id.action_skip_destination));
        assertTrue(step(maps) instanceof ProductPickerFragment);
        assertNotNull(shownText(maps, "Ringstrasse 1"));
        // The device's street is gone from the screen, and products are requested for 48.2, the
        // chosen pickup's latitude.
        assertEquals(null, shownText(maps, "Stephansplatz 3"));
        assertEquals("48.2", queryValue(last("GET", "products"), "lat"));
    }

    @Test
    public void aLinkPrefillsPickupAndDestination() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        Activity maps = signIn();
        knownStreet(48.1845, 16.3122, "Schönbrunner Schlossstraße", "47");
        Uri link = Uri.parse("?dep_lat=48.2100&dep_lng=16.3700&dep_street=Herrengasse&dep_streetnumber=5"
                + "&dep_zip=1010&dep_town=Wien&dst_lat=48.1845&dst_lng=16.3122");

        maps = open(MapsActivity.newIntentWithQuery(maps, link));

        assertTrue(step(maps) instanceof ProductPickerFragment);
        assertNotNull(shownText(maps, "Herrengasse 5"));
        assertNotNull(shownText(maps, "Schönbrunner Schlossstraße 47"));
        // 48.2100 is sent as 48.21, without trailing zeros.
        assertEquals("48.21", queryValue(last("GET", "products"), "lat"));
        View error = maps.findViewById(R.id.map_error_view);
        assertEquals(View.GONE, error.getVisibility());

        // Without the server the products of another pickup cannot load: the map says so.
        backend.stop();
        // A link with another pickup, opened after the backend stopped, so its products request
        // fails.
        maps = open(MapsActivity.newIntentWithQuery(maps, Uri.parse("?dep_lat=48.2000&dep_lng=16.3600&dst_lat=48.1845&dst_lng=16.3122")));
        error = maps.findViewById(R.id.map_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("The server is not available at the moment. Please try again later.",
                ((TextView) error.findViewById(R.id.tvTitle)).getText().toString());
        // drawn above the user's map content, which is added to the same parent after it
        ViewGroup overMap = maps.findViewById(R.id.vgMap);
        View content = ((FragmentActivity) maps).getSupportFragmentManager().findFragmentById(R.id.vgMap).requireView();
        // Either a higher z or a later child index draws the error view over the map content.
        assertTrue(error.getZ() > content.getZ() || overMap.indexOfChild(error) > overMap.indexOfChild(content));
    }

    @Test
    public void backFromTheProductsReturnsToTheFirstStep() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        Activity maps = signIn();
        Toolbar toolbar = maps.findViewById(R.id.toolbar);
        DrawerArrowDrawable icon = (DrawerArrowDrawable) toolbar.getNavigationIcon();

        click(step(maps).requireView().findViewById(R.id.action_skip_destination));
        assertTrue(step(maps) instanceof ProductPickerFragment);
        // Progress 1 draws the navigation icon as a back arrow, 0 as the menu icon.
        assertEquals(1f, icon.getProgress(), 0f);
        // the toolbar's arrow goes back a step
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's ImageButton child; clicking it goes back one
            // step.
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertTrue(step(maps) instanceof DestinationSelectionFragment);
        assertEquals(0f, icon.getProgress(), 0f);

        // and so does the system back
        click(step(maps).requireView().findViewById(R.id.action_skip_destination));
        // System back on the product step also goes back a step instead of finishing the map
        // activity.
        maps.onBackPressed();
        settle();
        assertFalse(maps.isFinishing());
        assertTrue(step(maps) instanceof DestinationSelectionFragment);
        assertEquals(0f, icon.getProgress(), 0f);
    }

    @Test
    public void aSavedPlaceIsChosenAsDestinationAndTheProductsFollow() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        Activity maps = signIn();
        addWorkCategory();
        assertEquals(200, sendElsewhere("POST", "bookmarks", "{\"street\":\"Ringstrasse\",\"streetNumber\":\"1\","
                + "\"zip\":\"1010\",\"city\":\"Wien\",\"label\":\"Work\",\"categoryId\":\"7\",\"latitude\":48.2,\"longitude\":16.36}"));
        // The map is opened again after the bookmark was posted from outside, so that the Work
        // entry clicked below is shown.
        maps = open(new Intent(maps, MapsActivity.class));

        click(clickable(maps, "Work"));
        assertTrue(step(maps) instanceof ProductPickerFragment);
        // the route cards on the map: pickup and destination
        ViewGroup overlay = orderPanel(maps).requireView().findViewById(R.id.map_overlay_layout);
        assertNotNull(shownText(maps, "Stephansplatz 3"));
        assertNotNull(shownText(maps, "Work"));
        assertTrue(overlay.getChildCount() >= 4);
        // Z-ADR is the destination option's id, so the estimate query carries the chosen
        // destination.
        assertTrue(last("GET", "products/taxi/estimate").query.contains("Z-ADR"));
    }

    @Test
    public void aSearchedDestinationIsChosenAndTheCameraShowsTheRoute() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        backend.addresses.add(poi(null, "Ringstrasse", "1", 48.2, 16.36));
        Activity maps = signIn();

        ((android.widget.EditText) step(maps).requireView().findViewById(R.id.destination_input).findViewById(R.id.query)).requestFocus();
        // Focusing the destination field starts the search screen; settle lets that start run
        // before follow() picks it up.
        settle();
        Activity search = follow();
        assertEquals(eu.syrelio.features.maps.address.AddressSelectionActivity.class, search.getClass());
        type(search, "ringstrasse");
        assertSame(maps, click(clickable(search, "Ringstrasse, 1")));

        assertTrue(step(maps) instanceof ProductPickerFragment);
        assertTrue(last("GET", "products/taxi/estimate").query.contains("Ringstrasse"));
        // the camera shows pickup and destination above the product sheet
        MapView view = (MapView) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0);
        com.google.android.gms.maps.Projection projection = mapOf(view).getProjection();
        // Screen positions of the map and the sheet, so the sheet's top can be measured from the
        // map's top.
        int[] mapAt = new int[2];
        int[] sheetAt = new int[2];
        view.getLocationOnScreen(mapAt);
        step(maps).requireView().findViewById(R.id.bottom_sheet).getLocationOnScreen(sheetAt);
        for (LatLng point : new LatLng[] {new LatLng(48.2082, 16.3738), new LatLng(48.2, 16.36)}) {
            android.graphics.Point shown = projection.toScreenLocation(point);
            // Each point, projected to map pixels, must lie within the map's width, and its y
            // above the sheet's top, sheetAt[1] minus mapAt[1], so the sheet covers neither pickup
            // nor destination.
            assertTrue(shown + " off the map", shown.x >= 0 && shown.x <= view.getWidth() && shown.y >= 0);
            assertTrue(shown + " under the sheet at " + (sheetAt[1] - mapAt[1]), shown.y < sheetAt[1] - mapAt[1]);
        }
    }
}
