/*
 * Exercises the address search screen that opens from the bookmarks list, with Places filled by
 * addStephansplatz and reset after each test, and the backend recording every request. Adding a
 * bookmark goes search, result click, category dialog, label dialog; the saved street, number,
 * place id and label are then read back from the backend. Changing a bookmark's address instead
 * lists the backend's points of interest near it and updates that bookmark. Two short tests check
 * the messages for an empty and a failed search, and openSearch holds the shared path from the
 * drawer to the search screen.
 */
package eu.syrelio.features.maps.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Jobs: a signed-in user adds a saved place by searching its address, and moves a saved place to a
 * point of interest near it; a search without matches and a failed search say so.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressSelectionTest extends MenuFlowTest {

    @After
    public void forgetPlaces() {
        // Places keeps added places and any outage until reset, so resetting here starts each test
        // with no places and a working search.
        Places.reset();
    }

    @Test
    public void aSavedPlaceIsAddedFromTheAddressSearch() throws Exception {
        Activity maps = signIn();
        addStephansplatz();
        Activity bookmarks = click(drawerEntry(maps, R.string.menu_main_bookmarks));

        // clickMenuItem returns whether the item was handled; true shows the add action exists on
        // the bookmarks toolbar.
        assertTrue(shadowOf(bookmarks).clickMenuItem(R.id.menuAdd));
        // Lets queued main-thread work run so the started search activity is there for follow() to
        // pick up.
        settle();
        Activity search = follow();
        assertEquals(AddressSelectionActivity.class, search.getClass());
        type(search, "stephansplatz");
        // The typed query goes to the backend's address endpoint in exactly one request.
        assertEquals(1, backend.received("GET", "addresses").size());

        // A chosen result returns to the same bookmarks activity, which then asks for the category
        // and the label in two dialogs.
        assertSame(bookmarks, click(clickable(search, "Stephansplatz 3")));
        pickInDialog(bookmarks.getString(R.string.category_type_other));
        enterInDialog("Cathedral");

        // Read from the backend rather than the screen, so the fields below show what the app
        // sent: street and number come from the place's route and street_number components.
        List<Map<String, Object>> saved = backend.bookmarks(userId);
        assertEquals(1, saved.size());
        assertEquals("Stephansplatz", saved.get(0).get("street"));
        assertEquals("3", saved.get(0).get("streetNumber"));
        assertEquals("place-stephansplatz", saved.get(0).get("placeId"));
        assertEquals("Cathedral", saved.get(0).get("label"));
        assertNotNull(shownText(bookmarks, "Cathedral"));
    }

    @Test
    public void aCancelledAddLeavesTheNextCategoryChangeAnUpdate() throws Exception {
        Activity maps = signIn();
        addWorkCategory();
        // The Office bookmark is created on the backend directly, outside the app, in category 0.
        assertEquals(200, sendElsewhere("POST", "bookmarks", "{\"street\":\"Ringstrasse\",\"streetNumber\":\"1\","
                + "\"zip\":\"1010\",\"city\":\"Wien\",\"label\":\"Office\",\"categoryId\":\"0\"}"));
        addStephansplatz();
        Activity search = openSearch(maps);
        type(search, "stephansplatz");
        Activity bookmarks = click(clickable(search, "Stephansplatz 3"));
        // Cancelling the category dialog abandons the new Stephansplatz bookmark; the checks below
        // show it leaves no pending add that would turn the next category change into a new
        // bookmark.
        latestDialog().cancel();
        settle();

        // Office is the only saved bookmark at this point, so its row's btMore opens that
        // bookmark's popup.
        inRow(bookmarks, "Office", R.id.btMore).performClick();
        clickPopupEntry(R.id.menuChangeCategory);
        // Picking Work must store category id 7 on the existing bookmark, as asserted below.
        pickInDialog("Work");

        List<Map<String, Object>> saved = backend.bookmarks(userId);
        // The single POST is the Office bookmark sent from outside the app; the cancelled add sent
        // none, and the category change went out as one PUT to that bookmark's id.
        assertEquals(1, backend.received("POST", "bookmarks").size());
        assertEquals(1, backend.received("PUT", "bookmarks/" + saved.get(0).get("id")).size());
        assertEquals(1, saved.size());
        assertEquals("7", saved.get(0).get("categoryId"));
    }

    @Test
    public void aSavedPlaceMovesToAPointOfInterestNearIt() throws Exception {
        Activity maps = signIn();
        // Albertina and Prater lie close to the bookmark's position of 48.2, 16.37 and the airport
        // far from it; the list must show the near ones and leave the airport out.
        backend.pois.add(poi("Albertina", "Albertinaplatz", "1", 48.2046, 16.3680));
        backend.pois.add(poi("Prater", "Prater", "7", 48.2166, 16.3964));
        backend.pois.add(poi("Airport", "Flughafen", "1", 48.1103, 16.5697));
        assertEquals(200, sendElsewhere("POST", "bookmarks", "{\"street\":\"Ringstrasse\",\"streetNumber\":\"1\","
                + "\"zip\":\"1010\",\"city\":\"Wien\",\"label\":\"Office\",\"categoryId\":\"0\",\"latitude\":48.2,\"longitude\":16.37}"));
        Activity bookmarks = click(drawerEntry(maps, R.string.menu_main_bookmarks));

        inRow(bookmarks, "Office", R.id.btMore).performClick();
        clickPopupEntry(R.id.menuChangeAddress);
        Activity search = follow();
        assertEquals(AddressSelectionActivity.class, search.getClass());
        // Opening the change-address search loads points of interest once, before anything is
        // typed.
        assertEquals(1, backend.received("GET", "pois").size());
        assertNotNull(shownText(search, "Prater"));
        assertEquals(null, shownText(search, "Airport"));

        // Picking a point of interest returns to the bookmarks and updates the existing bookmark
        // with a PUT, taking the point's street and position.
        assertSame(bookmarks, click(clickable(search, "Albertina")));
        Map<String, Object> saved = backend.bookmarks(userId).get(0);
        assertEquals(1, backend.received("PUT", "bookmarks/" + saved.get("id")).size());
        assertEquals("Albertinaplatz", saved.get("street"));
        // Compared as a double with a tolerance of 1e-6, since the latitude comes back as some
        // JSON Number.
        assertEquals(48.2046, ((Number) saved.get("latitude")).doubleValue(), 1e-6);
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        Activity search = openSearch();
        type(search, "nowhere street");
        assertNotNull(shownText(search, search.getString(R.string.address_selection_no_results)));
    }

    @Test
    public void aFailedSearchSaysSo() throws Exception {
        Activity search = openSearch();
        // Set after the search screen is open, so only the typed query meets the ApiException.
        Places.setOutage(new ApiException(7, "NETWORK_ERROR"));
        type(search, "stephansplatz");
        assertNotNull(shownText(search, search.getString(R.string.address_selection_search_failed)));
    }

    /**
     * Signs in first, for tests that need nothing else prepared on the map.
     */
    private Activity openSearch() throws Exception {
        return openSearch(signIn());
    }

    /**
     * Opens bookmarks from the drawer, presses its add action and returns the search screen that
     * follow() finds once settled.
     */
    private Activity openSearch(Activity maps) throws Exception {
        Activity bookmarks = click(drawerEntry(maps, R.string.menu_main_bookmarks));
        shadowOf(bookmarks).clickMenuItem(R.id.menuAdd);
        settle();
        return follow();
    }

    /**
     * Registers one street-address place whose components split into number, route, postal code,
     * town and country, the parts the saved bookmark's fields are checked against.
     */
    private static void addStephansplatz() {
        Places.addPlace(Place.builder().setId("place-stephansplatz").setName("Stephansplatz 3").setAddress("1010 Wien, Austria")
                .setLatLng(new LatLng(48.2085, 16.3731)).setTypes(Collections.singletonList(Place.Type.STREET_ADDRESS))
                .setAddressComponents(AddressComponents.newInstance(Arrays.asList(
                        part("3", "street_number"), part("Stephansplatz", "route"), part("1010", "postal_code"),
                        part("Wien", "locality"), AddressComponent.builder("Austria", Collections.singletonList("country")).setShortName("AT").build())))
                .build());
    }

    /**
     * Builds a component with a single type and no short name; only the country is given a short
     * name.
     */
    private static AddressComponent part(String name, String type) {
        return AddressComponent.builder(name, Collections.singletonList(type)).build();
    }
}
