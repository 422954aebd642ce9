/*
 * Exercises OrderViewModel without screens. draftAtStephansplatz registers and logs in a user and
 * takes the draft keyed "draft-1" from that user's repository cache. It records every emission of
 * products, trip info and selected product, then sets the map position. Tests act on the draft,
 * settle, and read the last recorded emission and the backend's received queries. queryValue
 * decodes one parameter of such a query.
 */
package eu.syrelio.features.orderdraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import backend.TaxiBackendStandIn;
import eu.syrelio.api.BackendApiTest;
import eu.syrelio.api.model.order.Address;
import eu.syrelio.api.model.order.DistanceInfo;
import eu.syrelio.api.model.order.OptionList;
import eu.syrelio.api.model.order.OptionValueAddress;
import eu.syrelio.api.model.order.OptionValueString;
import eu.syrelio.api.model.order.Product;
import eu.syrelio.api.model.order.ProductOption;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.features.maps.order.ProductsState;
import eu.syrelio.features.maps.order.TripInfo;
import eu.syrelio.resource.Resource;

/**
 * The order draft of a signed-in user, as the order screens use it: products for the map
 * position, reloads for a changed option, and the price of the trip, all from the stand-in.
 */
public class OrderDraftTest extends BackendApiTest {

    /**
     * Every emission is appended in order, so the last element is the current state.
     */
    private final List<ProductsState> products = new ArrayList<>();
    private final List<TripInfo> trips = new ArrayList<>();
    private final List<Resource<Product>> selected = new ArrayList<>();

    /** The draft of a new user, watched as the order screen does, with the map at Stephansplatz. */
    private OrderViewModel draftAtStephansplatz() {
        UserData user = register("olga@example.com", "secret1", "Olga");
        app.storage.login(user);
        // The draft is fetched through the signed-in user's component, which needs the login on
        // the line above.
        OrderViewModel draft = app.storage.getUserComponent(user.getUserId()).repositoryCache().repositoryFor("draft-1");
        // The subscriptions come before selectAddress, so the emissions it causes are recorded.
        draft.getSummary().subscribe(products::add);
        draft.getTripInfo().subscribe(trips::add);
        draft.selectedProduct().subscribe(selected::add);
        draft.selectAddress(address(48.2085, 16.3721));
        settle();
        return draft;
    }

    private static Address address(double lat, double lng) {
        // Only city, postcode, street and coordinates are filled; every other field is null.
        return new Address(null, "Wien", null, "1010", null, null, "Stephansplatz", null, null, null, null, null, null, lat, lng, null);
    }

    private List<String> productIds() {
        List<String> ids = new ArrayList<>();
        // Reads the products of the last emission, which throws when nothing has been emitted yet.
        for (Product p : products.get(products.size() - 1).getResource().getData()) ids.add(p.getId());
        return ids;
    }

    @Test
    public void productsForThePickupLeaveOutStationAndFarAwayProducts() {
        // an airport shuttle that picks up at the airport only (18 km away), and a taxi stand product
        Map<String, Object> airport = TaxiBackendStandIn.option("A-ADR", "ADDRESS", "Pickup");
        // An active pickup option with a fixed value ties the shuttle to the airport address.
        airport.put("active", true);
        airport.put("value", TaxiBackendStandIn.address("Flughafen", "1", "1300", "Schwechat", 48.1103, 16.5697));
        backend.addProduct(TaxiBackendStandIn.product("shuttle", "Airport shuttle", "6a1b9a", airport));
        backend.addProduct(TaxiBackendStandIn.product("stand", "Taxi stand", "6a1b9a",
                TaxiBackendStandIn.option("A-HST", "STATION", "Taxi stand")));

        OrderViewModel draft = draftAtStephansplatz();
        // The products request carries the map position's latitude.
        assertEquals("48.2085", queryValue(last("GET", "products"), "lat"));
        // taxi and van appear without being added here. The station product is absent, while the
        // shuttle still shows for the map position alone.
        assertEquals(Arrays.asList("taxi", "van", "shuttle"), productIds());

        draft.setOption("A-ADR", new OptionValueAddress("A-ADR", address(48.2085, 16.3721)));
        settle();
        // Once the pickup is set at Stephansplatz, the shuttle with its airport pickup is left
        // out.
        assertEquals(Arrays.asList("taxi", "van"), productIds());
    }

    @Test
    public void aChangedReloadableOptionReloadsTheProduct() {
        OrderViewModel draft = draftAtStephansplatz();
        draft.selectProduct("van");
        settle();

        // Setting a reloadable option should trigger a new request for the selected van.
        draft.setOption("A-PERSONEN", new OptionValueString("A-PERSONEN", "A-PERSONEN", "8"));
        settle();
        // The options parameter is decoded first, so the JSON value "8" can be matched as written.
        assertTrue(queryValue(last("GET", "products/van"), "options").contains("\"value\":\"8\""));
        Product van = selected.get(selected.size() - 1).getData();
        // The lambda adapts getOptions to Iterable so the options can be walked in a for-each
        // loop.
        for (ProductOption<?> option : (Iterable<ProductOption<?>>) () -> van.getOptions().iterator()) {
            if (option.getId().equals("A-PERSONEN")) assertEquals(Arrays.asList("8"), ((OptionList) option).getDefaultValue());
        }
    }

    @Test
    public void theTripIsPricedFromPickupToDestination() {
        // a taxi 900 m north of the pickup
        backend.addVehicle("taxi", 48.2166, 16.3721);
        OrderViewModel draft = draftAtStephansplatz();
        draft.setOption("A-ADR", new OptionValueAddress("A-ADR", address(48.2085, 16.3721)));
        // Schönbrunn, 5.2 km west
        draft.setOption("Z-ADR", new OptionValueAddress("Z-ADR", address(48.1845, 16.3122)));
        settle();

        TripInfo trip = trips.get(trips.size() - 1);
        // The earliest departure is expected as 2 with the vehicle placed this close.
        assertEquals(Long.valueOf(2), trip.getEarliestDeparture());
        DistanceInfo estimate = trip.getDistanceInfo().getData();
        // The distance is checked within 0.05 km of 5.2, and the price within 0.001 of 11.1.
        assertEquals(5.2, estimate.getDistance(), 0.05);
        assertEquals(11.1, estimate.getPrice(), 0.001);
        // The formatter shows the price with two decimals: 11.1 becomes "approx. €11.10".
        assertEquals("approx. €11.10", DistancePriceFormatter.INSTANCE.formatDistancePrice(app, estimate, estimate.getPrice()));
    }

    private static String queryValue(TaxiBackendStandIn.Received request, String name) {
        // The query is split on & before decoding, so an encoded & inside a value cannot split a
        // pair. The "name=" prefix keeps "lat" from matching another parameter name.
        for (String pair : request.query.split("&")) {
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
        }
        // null when the parameter is absent.
        return null;
    }
}
