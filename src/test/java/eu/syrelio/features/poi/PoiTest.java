/*
 * Opens the point-of-interest screen for a fixed position and checks the request it sends, which
 * entries it shows and the address it returns. Two points are seeded; only the nearby one must
 * appear, and tapping it ends the screen with that point as its result.
 */
package eu.syrelio.features.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.api.model.order.Address;
import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Job: a signed-in user picks one of the points of interest near a position; the screen hands it
 * back as the chosen address.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PoiTest extends MenuFlowTest {

    @Test
    public void aPointOfInterestNearThePositionIsPicked() throws Exception {
        Activity maps = signIn();
        backend.pois.add(poi("Albertina", "Albertinaplatz", "1", 48.2046, 16.3680));
        backend.pois.add(poi("Airport", "Flughafen", "1", 48.1103, 16.5697));
        // The position is at latitude 48.2082; Albertina at 48.2046 is about 0.0036 degrees
        // (roughly 400 m) away, the airport about 0.094 degrees further south and well east.
        Address position = new Address("3", "Wien", null, "1010", null, "AT", "Stephansplatz", null, null, null, null, null, null,
                48.2082, 16.3738, null);

        Activity pois = Robolectric.buildActivity(PoiActivity.class, PoiActivity.Companion.createIntent(maps, position)).setup().get();
        settle();
        // The query arrives URL-encoded, so it is decoded as UTF-8 before looking for the latitude
        // under the key "y".
        assertTrue(java.net.URLDecoder.decode(backend.received("GET", "pois").get(0).query, java.nio.charset.StandardCharsets.UTF_8)
                .contains("\"y\":48.2082"));
        assertNotNull(shownText(pois, "Albertina"));
        assertNull(shownText(pois, "Airport"));

        clickable(pois, "Albertina").performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(pois).getResultCode());
        // The result intent carries the picked point as a serializable Address under the extra
        // "address".
        Address picked = (Address) shadowOf(pois).getResultIntent().getSerializableExtra("address");
        assertEquals("Albertinaplatz", picked.getStreet());
        assertEquals(48.2046, picked.getLatitude(), 1e-6);
    }
}
