/*
 * Signs in a user who already has an active order, then changes that order at the backend and
 * checks how the map screen follows. The checks cover status texts, the search animation, driver
 * and car details, the car marker and route, arrival time, payment method and the centre's dialog.
 * Other tests press the panel's actions and then inspect the requests the backend received, the
 * stored order, or the MapRoute of the user map fragment. Since the app picks up changes by
 * polling, most checks go through waitFor, and userId and orderId are filled by the setup helpers
 * for later assertions.
 */
package eu.syrelio.features.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.os.Looper;
import android.view.ViewGroup;
import android.graphics.drawable.Animatable;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import eu.syrelio.features.map.MarkerMapElement;

import eu.syrelio.features.login.AccountFlowTest;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs: from the app's start, the map follows the user's active order (status, driver and car,
 * payment method, the centre's dialog), calls or messages the driver, makes the driver a
 * favourite, sends the driver a preset message, cancels the order for a reason, and goes on to the rating once it is finished; a push for an
 * order selects it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActiveOrderTest extends AccountFlowTest {

    /**
     * Set by signedInWithOrder and by the tests that register by hand, and read by
     * backend.orders(userId) in the assertions.
     */
    private String userId;

    /**
     * Registers the account at the backend, adds one active order between two plain addresses, and
     * only then signs in, so the order exists at the first load. The id goes out through the
     * one-element array because the method already returns the map activity.
     */
    private Activity signedInWithOrder(String orderIdOut[]) throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        userId = backend.findByEmail("ada@example.com").userId;
        orderIdOut[0] = (String) backend.addActiveOrder(userId, "Ringstrasse 1", "Bahnhofplatz 2").get("id");
        return signIn("ada@example.com", "s3cret-Pass");
    }

    @Test
    public void theMapShowsTheActiveOrderAndItsDriver() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);
        assertEquals(maps.getString(R.string.active_order_status_processing), text(maps, R.id.active_order_status));
        // With no driver yet, the headquarter view is absent from the layout, not merely hidden.
        assertNull(maps.findViewById(R.id.headquarter));
        // the search animation runs while the centre looks for a driver
        View search = maps.findViewById(R.id.processing_header);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The processing header's background is an Animatable drawable, and isRunning tells
        // whether the search animation plays.
        assertTrue(((Animatable) search.getBackground()).isRunning());

        // Assigning a driver moves the order on to approaching. The screen shows this only after a
        // later poll, hence waitFor.
        backend.assignDriver(id[0], "Karl Huber", "City Taxi", "W-1234 AB", "Skoda", "black", "+43 1 234");
        waitFor(() -> text(maps, R.id.active_order_status).equals(maps.getString(R.string.active_order_status_approaching)));
        assertEquals(View.GONE, search.getVisibility());
        assertFalse(((Animatable) search.getBackground()).isRunning());
        assertEquals("W-1234 AB", text(maps, R.id.license_plate));
        assertEquals("Karl Huber", text(maps, R.id.name));
        assertEquals("City Taxi", text(maps, R.id.headquarter));
        // The info line is the colour, a spaced dash, then the make.
        assertEquals("black - Skoda", text(maps, R.id.info));

        backend.setOrderStatus(id[0], "AT_PICKUP");
        waitFor(() -> text(maps, R.id.active_order_status).equals(maps.getString(R.string.active_order_status_at_pickup)));
        // The first GET of this order must carry the include query parameter listing four parts
        // joined by percent-encoded pipes (%7C).
        assertTrue(backend.received("GET", "orders/" + id[0]).get(0).query.contains("include=FIX%7CSTATUS%7CDYNAMISCH%7CFAHRERFAHRZEUG"));
    }

    @Test
    public void theMapShowsTheCarOnItsWayTheRouteAndTheArrivalTime() throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        userId = backend.findByEmail("ada@example.com").userId;
        // Places a vehicle north of the pickup: latitude 48.2190 against the pickup's 48.2100, at
        // the same longitude. The latitude checks below rest on this.
        backend.addVehicle("taxi", 48.2190, 16.3600);
        // These addresses carry coordinates, unlike the plain strings in signedInWithOrder, so
        // there is a pickup and a destination to route between.
        String id = (String) backend.addActiveOrder(userId, TaxiBackendStandIn.address("Ringstrasse", "1", "1010", "Wien", 48.2100, 16.3600),
                TaxiBackendStandIn.address("Bahnhofplatz", "2", "1100", "Wien", 48.1850, 16.3760)).get("id");
        Activity maps = signIn("ada@example.com", "s3cret-Pass");
        backend.assignDriver(id, "Karl Huber", "City Taxi", "W-1234 AB", "Skoda", "black", "+43 1 234");
        GoogleMap map = mapOf(maps);

        // The car starts at the nearest vehicle, the route runs from the pickup to the destination.
        waitFor(() -> car(map) != null && !map.getPolylines().isEmpty());
        // The marker is read only after its animation has ended; before that it lies between its
        // old and new positions.
        LatLng first = carAfterAnimation(map);
        // The marker must be near the position the backend reports for the order right now.
        assertNear(position(backend.orders(userId).get(0)), first);
        // The latitude lies strictly between vehicle and pickup, so the car has left its start and
        // not yet arrived.
        assertTrue(first.latitude < 48.2190 && first.latitude > 48.2100);
        Polyline route = map.getPolylines().get(0);
        // The last route point is the destination's coordinates.
        assertNear(new LatLng(48.1850, 16.3760), route.getPoints().get(route.getPoints().size() - 1));
        waitFor(() -> maps.findViewById(R.id.time_of_arrival) != null);
        // The backend gives the arrival as day.month.year hours:minutes, and the screen must show
        // that moment in the locale's short time format.
        LocalDateTime arrival = LocalDateTime.parse((String) backend.orders(userId).get(0).get("arrivalTime"),
                DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));
        assertEquals(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(arrival), text(maps, R.id.time_of_arrival));

        // At the next poll the car has come nearer to the pickup.
        int polls = backend.received("GET", "orders/" + id).size();
        waitFor(() -> backend.received("GET", "orders/" + id).size() > polls);
        // Each try runs carAfterAnimation again, advancing the looper 10 s, until the marker has
        // left its first position.
        waitFor(() -> !carAfterAnimation(map).equals(first));
        LatLng moved = carAfterAnimation(map);
        assertNear(position(backend.orders(userId).get(0)), moved);
        // A lower latitude than before but still north of the pickup: the car has moved south
        // toward it.
        assertTrue(moved.latitude < first.latitude && moved.latitude > 48.2100);
    }

    /**
     * Takes the MapView as the first child of the map container and captures its map after
     * settle() has run the callback.
     */
    private static GoogleMap mapOf(Activity maps) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0)).getMapAsync(googleMap -> map[0] = googleMap);
        settle();
        return map[0];
    }

    /**
     * Finds the car by the uid of the MarkerMapElement kept as each marker's tag, and returns null
     * while no car is drawn. A marker whose tag is not a MarkerMapElement makes the cast throw.
     */
    private static Marker car(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            if ("en_route_car".equals(((MarkerMapElement) marker.getTag()).getUid())) return marker;
        }
        return null;
    }

    /** Lets the car's animation to the last position reach its end. */
    private static LatLng carAfterAnimation(GoogleMap map) {
        // Idling the main looper for 10 simulated seconds runs all delayed frames of the marker
        // animation at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return car(map).getPosition();
    }

    /** Within about 30 m: the stand-in's car drives on in real time after the poll the map shows. */
    private static void assertNear(LatLng expected, LatLng actual) {
        // A tolerance of 3e-4 degrees is about 33 m in latitude; in longitude at this latitude it
        // is about 22 m.
        assertEquals(expected.latitude, actual.latitude, 3e-4);
        assertEquals(expected.longitude, actual.longitude, 3e-4);
    }

    @SuppressWarnings("unchecked")
    private static LatLng position(Map<String, Object> order) {
        // Reads the coordinates from the order's position map. A missing position or a coordinate
        // that is not a Double makes this throw.
        Map<String, Object> position = (Map<String, Object>) order.get("position");
        return new LatLng((Double) position.get("latitude"), (Double) position.get("longitude"));
    }

    @Test
    public void cancellingTheOrderForAReasonGoesBackToTheProducts() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);

        click(maps.findViewById(R.id.active_order_cancel));
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(R.id.listStorno);
        assertEquals("Other reason", list.getItemAtPosition(2).toString());
        // Row 2 is the free-text reason. performItemClick gets null as the view and 2 as both
        // position and id.
        list.performItemClick(null, 2, 2);
        ((EditText) reasons.findViewById(R.id.etReasonDescription)).setText("Found a lift");
        click(reasons.findViewById(R.id.btStorno));
        String sent = backend.received("POST", "orders/" + id[0] + "/cancel").get(0).body;
        // The body doubles as the assert message, so a failure shows what was sent. The free-text
        // reason must go out with id OTHER and the typed text as its description.
        assertTrue(sent, sent.contains("\"id\":\"OTHER\"") && sent.contains("\"description\":\"Found a lift\""));
        assertEquals(Boolean.TRUE, backend.orders(userId).get(0).get("canceled"));
        // After the cancel, the route is Products, carrying the cancelled order's id as its second
        // value and null as its first.
        assertEquals(new MapRoute.Products(null, id[0]), route(maps));
        // The active order panel is removed from the layout, not merely hidden.
        assertNull(maps.findViewById(R.id.active_order_panel));
    }

    @Test
    public void aFinishedOrderGoesOnToItsRating() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);

        backend.setOrderStatus(id[0], "FINISHED");
        // FINISHED at the backend leads, on a later poll, to the Rating route for the same order
        // id.
        waitFor(() -> route(maps) instanceof MapRoute.Rating);
        assertEquals(new MapRoute.Rating(id[0]), route(maps));
    }

    @Test
    public void anOrderIntentSelectsItsOrder() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);
        String second = (String) backend.addActiveOrder(userId, "Hauptplatz 3", "Bahnhofplatz 2").get("id");
        // The second order is set to EN_ROUTE so that its status text tells it apart from the
        // first order, which is still processing.
        backend.setOrderStatus(second, "EN_ROUTE");

        // The intent names the second order, and follow() yields the activity it brings up.
        maps.startActivity(MapsActivity.newOrderIntent(maps, second));
        Activity shown = follow();
        assertEquals(new MapRoute.ActiveOrder(second), route(shown));
        assertEquals(shown.getString(R.string.active_order_status_en_route), text(shown, R.id.active_order_status));
    }

    @Test
    public void aCancelTheCentreRefusesIsShownAndTheOrderStays() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);

        click(maps.findViewById(R.id.active_order_cancel));
        // The order finishes at the backend while the reasons dialog is open, so the centre
        // refuses the cancel.
        backend.setOrderStatus(id[0], "FINISHED");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listStorno)).performItemClick(null, 0, 0);
        // Picking reason 0 sends the cancel without a description to type.
        settle();
        assertEquals("The order can no longer be cancelled", latestDialogMessage());
        // The stored order keeps canceled false.
        assertEquals(Boolean.FALSE, backend.orders(userId).get(0).get("canceled"));
    }

    @Test
    public void callingTheDriverDialsTheDriversNumber() throws Exception {
        Activity maps = withDriver();

        click(maps.findViewById(R.id.action_call));
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        // The driver has one number, so the choice dialog holds one row.
        assertEquals(1, numbers.getListView().getCount());
        numbers.getListView().performItemClick(null, 0, 0);
        settle();
        // The dial intent travels inside EXTRA_INTENT of the activity started next, and the tel
        // URI keeps the spaces of the number.
        Intent dial = shadowOf(maps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+43 1 234", dial.getDataString());
    }

    @Test
    public void messagingTheDriverSendsTheMessage() throws Exception {
        Activity maps = withDriver();

        Activity message = click(maps.findViewById(R.id.action_message));
        ((EditText) message.findViewById(R.id.input)).setText("I wait at the side door");
        // settle() lets the typed text reach the screen before send is pressed.
        settle();
        click(message.findViewById(R.id.order_message_send));
        waitFor(message::isFinishing);
        // Sending patches the order once, and the text ends up as the value of the order's CONTACT
        // option.
        assertEquals(1, backend.received("PATCH", "orders/" + orderId).size());
        assertEquals("I wait at the side door", option(backend.orders(userId).get(0), "CONTACT").get("value"));
    }

    @Test
    public void aPresetMessageIsSentToTheDriver() throws Exception {
        Activity maps = withDriver();

        Activity message = click(maps.findViewById(R.id.action_message));
        RecyclerView options = message.findViewById(R.id.order_message_options);
        // Child 1 of the options list is the second preset row.
        CheckBox preset = (CheckBox) options.getChildAt(1);
        assertEquals("I am waiting at the entrance", preset.getText().toString());
        click(preset);
        assertTrue(((CheckBox) options.getChildAt(1)).isChecked());
        click(message.findViewById(R.id.order_message_send));
        waitFor(message::isFinishing);
        assertEquals("I am waiting at the entrance", option(backend.orders(userId).get(0), "CONTACT").get("value"));
    }

    @Test
    public void theDriverCanBeMadeAFavourite() throws Exception {
        Activity maps = withDriver();

        click(maps.findViewById(R.id.action_add_favorite));
        // Making the driver a favourite sets the order's FAVORITEDRIVER option to true and adds
        // the driver to the user's favourites. The button hides itself after the screen has caught
        // up.
        assertEquals(Boolean.TRUE, option(backend.orders(userId).get(0), "FAVORITEDRIVER").get("value"));
        assertEquals("Karl Huber", backend.favoriteDrivers(userId).get(0).get("name"));
        waitFor(() -> maps.findViewById(R.id.action_add_favorite).getVisibility() == View.GONE);
    }

    @Test
    public void theOrderShowsItsPaymentMethod() throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        userId = backend.findByEmail("ada@example.com").userId;
        Map<String, Object> order = backend.addActiveOrder(userId, "Ringstrasse 1", "Bahnhofplatz 2");
        // Builds a payment option whose only method, cash, is also its selected value. It is added
        // to the stored order's options before sign-in, so the first load already carries it.
        Map<String, Object> cash = new HashMap<>();
        cash.put("id", "cash");
        cash.put("name", "Cash");
        Map<String, Object> payment = new HashMap<>();
        payment.put("id", "PAYMENT");
        payment.put("type", "PAYMENT");
        payment.put("title", "Payment");
        payment.put("methods", Collections.singletonList(cash));
        payment.put("value", cash);
        ((List<Object>) order.get("options")).add(payment);
        Activity maps = signIn("ada@example.com", "s3cret-Pass");

        waitFor(() -> maps.findViewById(R.id.value) != null);
        // The value view shows the name of the selected method.
        assertEquals("Cash", text(maps, R.id.value));
    }

    @Test
    public void aDialogOfTheCentreIsShownWithTheOrder() throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        userId = backend.findByEmail("ada@example.com").userId;
        Map<String, Object> order = backend.addActiveOrder(userId, "Ringstrasse 1", "Bahnhofplatz 2");
        // The order points to a backend dialog by its id, and the app must show that dialog's
        // text.
        order.put("dialogId", backend.addDialog(userId, "Delay", "Your taxi is 5 minutes late").get("id"));
        signIn("ada@example.com", "s3cret-Pass");

        waitFor(() -> "Your taxi is 5 minutes late".equals(latestDialogMessage()));
    }

    private String orderId;

    /** Signs in with an order to which the centre has assigned a driver (who can be called). */
    private Activity withDriver() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);
        // Kept in a field for the tests that check requests made against this order.
        orderId = id[0];
        backend.assignDriver(orderId, "Karl Huber", "City Taxi", "W-1234 AB", "Skoda", "black", "+43 1 234");
        // The headquarter view appears only once the driver data has arrived, which marks the
        // driver panel as ready.
        waitFor(() -> maps.findViewById(R.id.headquarter) != null);
        return maps;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> option(Map<String, Object> order, String id) {
        // Returns the first option whose id matches, or null when there is none. Each entry must
        // be a map, or the cast throws.
        for (Object o : (List<Object>) order.get("options")) {
            if (id.equals(((Map<String, Object>) o).get("id"))) return (Map<String, Object>) o;
        }
        return null;
    }

    private static MapRoute route(Activity maps) {
        // The user map fragment sits in vgMap. blockingFirst returns the route it currently holds,
        // or waits for the first one.
        UserMapFragment map = (UserMapFragment) ((FragmentActivity) maps).getSupportFragmentManager().findFragmentById(R.id.vgMap);
        return map.getRoute().blockingFirst();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order is polled every few seconds: waits up to 8 s for the screen to show the change. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time, since the app's polls need real time to pass. After the
        // loop, the condition is checked once more so that a timeout fails the test.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle();
        assertTrue(condition.getAsBoolean());
    }
}
