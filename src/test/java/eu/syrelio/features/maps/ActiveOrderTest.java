package eu.syrelio.features.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.login.AccountFlowTest;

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

    private String userId;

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
        assertNull(maps.findViewById(R.id.license_plate));

        backend.assignDriver(id[0], "Karl Huber", "City Taxi", "W-1234 AB", "Skoda", "black", "+43 1 234");
        waitFor(() -> text(maps, R.id.active_order_status).equals(maps.getString(R.string.active_order_status_approaching)));
        assertEquals("W-1234 AB", text(maps, R.id.license_plate));
        assertEquals("Karl Huber", text(maps, R.id.name));
        assertEquals("City Taxi", text(maps, R.id.headquarter));
        assertEquals("black - Skoda", text(maps, R.id.info));

        backend.setOrderStatus(id[0], "AT_PICKUP");
        waitFor(() -> text(maps, R.id.active_order_status).equals(maps.getString(R.string.active_order_status_at_pickup)));
        assertTrue(backend.received("GET", "orders/" + id[0]).get(0).query.contains("include=FIX%7CSTATUS%7CDYNAMISCH%7CFAHRERFAHRZEUG"));
    }

    @Test
    public void cancellingTheOrderForAReasonGoesBackToTheProducts() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);

        click(maps.findViewById(R.id.active_order_cancel));
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(R.id.listStorno);
        assertEquals("Other reason", list.getItemAtPosition(2).toString());
        list.performItemClick(null, 2, 2);
        ((EditText) reasons.findViewById(R.id.etReasonDescription)).setText("Found a lift");
        click(reasons.findViewById(R.id.btStorno));
        String sent = backend.received("POST", "orders/" + id[0] + "/cancel").get(0).body;
        assertTrue(sent, sent.contains("\"id\":\"OTHER\"") && sent.contains("\"description\":\"Found a lift\""));
        assertEquals(Boolean.TRUE, backend.orders(userId).get(0).get("canceled"));
        assertEquals(new MapRoute.Products(null, id[0]), route(maps));
        assertNull(maps.findViewById(R.id.active_order_panel));
    }

    @Test
    public void aFinishedOrderGoesOnToItsRating() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);

        backend.setOrderStatus(id[0], "FINISHED");
        waitFor(() -> route(maps) instanceof MapRoute.Rating);
        assertEquals(new MapRoute.Rating(id[0]), route(maps));
    }

    @Test
    public void anOrderIntentSelectsItsOrder() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);
        String second = (String) backend.addActiveOrder(userId, "Hauptplatz 3", "Bahnhofplatz 2").get("id");
        backend.setOrderStatus(second, "EN_ROUTE");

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
        backend.setOrderStatus(id[0], "FINISHED");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listStorno)).performItemClick(null, 0, 0);
        settle();
        assertEquals("The order can no longer be cancelled", latestDialogMessage());
        assertEquals(Boolean.FALSE, backend.orders(userId).get(0).get("canceled"));
    }

    @Test
    public void callingTheDriverDialsTheDriversNumber() throws Exception {
        Activity maps = withDriver();

        click(maps.findViewById(R.id.action_call));
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, numbers.getListView().getCount());
        numbers.getListView().performItemClick(null, 0, 0);
        settle();
        Intent dial = shadowOf(maps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+43 1 234", dial.getDataString());
    }

    @Test
    public void messagingTheDriverSendsTheMessage() throws Exception {
        Activity maps = withDriver();

        Activity message = click(maps.findViewById(R.id.action_message));
        ((EditText) message.findViewById(R.id.input)).setText("I wait at the side door");
        settle();
        click(message.findViewById(R.id.order_message_send));
        waitFor(message::isFinishing);
        assertEquals(1, backend.received("PATCH", "orders/" + orderId).size());
        assertEquals("I wait at the side door", option(backend.orders(userId).get(0), "CONTACT").get("value"));
    }

    @Test
    public void aPresetMessageIsSentToTheDriver() throws Exception {
        Activity maps = withDriver();

        Activity message = click(maps.findViewById(R.id.action_message));
        RecyclerView options = message.findViewById(R.id.order_message_options);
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
        assertEquals(Boolean.TRUE, option(backend.orders(userId).get(0), "FAVORITEDRIVER").get("value"));
        assertEquals("Karl Huber", backend.favoriteDrivers(userId).get(0).get("name"));
        waitFor(() -> maps.findViewById(R.id.action_add_favorite).getVisibility() == View.GONE);
    }

    @Test
    public void theOrderShowsItsPaymentMethod() throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        userId = backend.findByEmail("ada@example.com").userId;
        Map<String, Object> order = backend.addActiveOrder(userId, "Ringstrasse 1", "Bahnhofplatz 2");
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
        assertEquals("Cash", text(maps, R.id.value));
    }

    @Test
    public void aDialogOfTheCentreIsShownWithTheOrder() throws Exception {
        registerElsewhere("ada@example.com", "s3cret-Pass");
        userId = backend.findByEmail("ada@example.com").userId;
        Map<String, Object> order = backend.addActiveOrder(userId, "Ringstrasse 1", "Bahnhofplatz 2");
        order.put("dialogId", backend.addDialog(userId, "Delay", "Your taxi is 5 minutes late").get("id"));
        signIn("ada@example.com", "s3cret-Pass");

        waitFor(() -> "Your taxi is 5 minutes late".equals(latestDialogMessage()));
    }

    private String orderId;

    /** Signs in with an order to which the centre has assigned a driver (who can be called). */
    private Activity withDriver() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);
        orderId = id[0];
        backend.assignDriver(orderId, "Karl Huber", "City Taxi", "W-1234 AB", "Skoda", "black", "+43 1 234");
        waitFor(() -> maps.findViewById(R.id.action_call) != null);
        return maps;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> option(Map<String, Object> order, String id) {
        for (Object o : (List<Object>) order.get("options")) {
            if (id.equals(((Map<String, Object>) o).get("id"))) return (Map<String, Object>) o;
        }
        return null;
    }

    private static MapRoute route(Activity maps) {
        UserMapFragment map = (UserMapFragment) ((FragmentActivity) maps).getSupportFragmentManager().findFragmentById(R.id.vgMap);
        return map.getRoute().blockingFirst();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order is polled every few seconds: waits up to 8 s for the screen to show the change. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle();
        assertTrue(condition.getAsBoolean());
    }
}
