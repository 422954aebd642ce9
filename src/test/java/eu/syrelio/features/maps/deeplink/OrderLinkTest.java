/*
 * Opens the map through order links, either as a VIEW intent resolved by the package manager as a
 * link from another app would be, or through MapsActivity.newIntentWithQuery. Each test then
 * checks that the order panel shows the product step, the addresses it displays and the requests
 * the backend received. OrderFlowTest's helpers set the device position and what its geocoder
 * returns, while NoGeocoderService makes that geocoder fail so the destination has to come from
 * the backend's geocode endpoint. Other links name a product, carry a pickup latitude that is not
 * a number, or give a town for the pickup.
 */
package eu.syrelio.features.maps.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.order.OrderFlowTest;
import eu.syrelio.features.maps.order.product.ProductPickerFragment;

/**
 * Job: an order link opened from outside the app (a VIEW intent in the app's scheme) opens the
 * order panel with its pickup and destination, and the link's app event reaches the backend. The
 * destination given only by its position is found by the web geocoder when the device has none.
 * The product a link names is the one selected.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderLinkTest extends OrderFlowTest {

    @Test
    public void aLinkFromOutsideOpensTheOrderAndPostsItsEvent() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        Activity maps = signIn();
        // Replaced after sign-in, so sign-in's own lookup still finds Stephansplatz, while every
        // later device lookup fails.
        deviceGeocoder().setFromLocation(new NoGeocoderService());
        // Only the backend knows this street, so the destination text below can come only from the
        // geocode request checked further down.
        backend.addresses.add(poi(null, "Schönbrunner Schlossstraße", "47", 48.1845, 16.3122));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("syrelio://order?dep_lat=48.2100&dep_lng=16.3700"
                + "&dep_street=Herrengasse&dep_streetnumber=5&dep_zip=1010&dep_town=Wien&dst_lat=48.1845&dst_lng=16.3122&app_id=newsletter"));
        // Resolves which activity handles the link, as the system would for a link from outside;
        // setting that class on the intent opens it directly.
        ActivityInfo target = maps.getPackageManager().resolveActivity(link, 0).activityInfo;

        Activity shown = open(link.setClassName(target.packageName, target.name));

        assertTrue(step(shown) instanceof ProductPickerFragment);
        assertNotNull(shownText(shown, "Herrengasse 5"));
        assertNotNull(shownText(shown, "Schönbrunner Schlossstraße 47"));
        // The latlng parameter carries the destination with six decimals, so 48.1845 and 16.3122
        // are sent as 48.184500,16.312200.
        assertTrue(backend.received("GET", "ext/addresses/geocode").stream()
                .anyMatch(request -> "48.184500,16.312200".equals(queryValue(request, "latlng"))));
        List<Map<String, Object>> events = backend.appEvents(userId);
        // The link causes exactly one app event, carrying its app_id and its full URI string.
        assertEquals(1, events.size());
        assertEquals("EXISTING", events.get(0).get("type"));
        assertEquals("newsletter", events.get(0).get("appId"));
        assertEquals(link.getDataString(), events.get(0).get("uri"));
    }

    @Test
    public void theProductALinkNamesIsSelected() throws Exception {
        Activity maps = signIn();
        knownStreet(48.1845, 16.3122, "Schönbrunner Schlossstraße", "47");

        Activity shown = open(MapsActivity.newIntentWithQuery(maps, Uri.parse("?dep_lat=48.2100&dep_lng=16.3700"
                + "&dep_street=Herrengasse&dep_streetnumber=5&dep_zip=1010&dep_town=Wien&dst_lat=48.1845&dst_lng=16.3122&product=van")));

        assertTrue(step(shown) instanceof ProductPickerFragment);
        ViewGroup products = step(shown).requireView().findViewById(R.id.products);
        View selected = null;
        // If no child is selected, selected stays null and the test fails on the findViewsWithText
        // call below.
        for (int i = 0; i < products.getChildCount(); i++) {
            if (products.getChildAt(i).isSelected()) selected = products.getChildAt(i);
        }
        ArrayList<View> van = new ArrayList<>();
        selected.findViewsWithText(van, "Van", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, van.size());
        // The products request passes the link's parameters as JSON in deepLink, which must
        // contain the product named by the link.
        assertTrue(queryValue(backend.received("GET", "products").get(0), "deepLink").contains("\"product\":\"van\""));
        // last() fails unless an estimate for the van product was requested, so this line is
        // itself an assertion.
        last("GET", "products/van/estimate");
    }

    @Test
    public void aLinkWithAPickupLatitudeThatIsNoNumberStillTakesItsDestination() throws Exception {
        deviceIsAt(48.2082, 16.3738, "Stephansplatz", "3");
        Activity maps = signIn();
        // dep_lat=abc is not a number, so the pickup shown is the device's Stephansplatz 3 while
        // the destination still comes from the link.
        Activity shown = open(MapsActivity.newIntentWithQuery(maps, Uri.parse("?dep_lat=abc&dep_lng=16.3700"
                + "&dst_lat=48.1845&dst_lng=16.3122&dst_street=Schönbrunner Schlossstraße&dst_streetnumber=47")));

        assertTrue(step(shown) instanceof ProductPickerFragment);
        assertNotNull(shownText(shown, "Stephansplatz 3"));
        assertNotNull(shownText(shown, "Schönbrunner Schlossstraße 47"));
    }

    /** The town a link gives with the pickup's position shows in the pickup's zip and town line. */
    @Test
    public void theTownOfALinksPickupIsShown() throws Exception {
        Activity maps = signIn();
        knownStreet(48.1845, 16.3122, "Schönbrunner Schlossstraße", "47");

        // knownStreet always reports 1010 Wien, so a shown 2340 Mödling can only be the zip and
        // town taken from the link.
        Activity shown = open(MapsActivity.newIntentWithQuery(maps, Uri.parse("?dep_lat=48.0833&dep_lng=16.2833"
                + "&dep_street=Hauptstraße&dep_streetnumber=8&dep_zip=2340&dep_town=Mödling&dst_lat=48.1845&dst_lng=16.3122")));

        assertTrue(step(shown) instanceof ProductPickerFragment);
        assertNotNull(shownText(shown, "2340 Mödling"));
    }

    /** The device's geocoder fails as one without a geocoding service does. */
    private static final class NoGeocoderService extends AbstractList<android.location.Address> {
        @Override
        public android.location.Address get(int index) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int size() {
            // Reports one entry so the list looks non-empty, yet reading that entry throws.
            return 1;
        }

        @Override
        public List<android.location.Address> subList(int from, int to) {
            // Throws the checked IOException without declaring it: unchecked is called with T as
            // RuntimeException, so the compiler accepts the throw.
            throw NoGeocoderService.<RuntimeException>unchecked(new IOException("Service not Available"));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> T unchecked(Throwable error) throws T {
            // The cast to T is erased at runtime, so the given Throwable is thrown unchanged.
            throw (T) error;
        }
    }
}
