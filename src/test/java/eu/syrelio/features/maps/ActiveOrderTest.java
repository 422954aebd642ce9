package eu.syrelio.features.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.login.AccountFlowTest;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Jobs: from the app's start, the map follows the user's active order (status, driver and car),
 * cancels it, and goes on to the rating once it is finished; a push for an order selects it.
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
        assertEquals(View.GONE, maps.findViewById(R.id.vgDriverInfo).getVisibility());

        backend.assignDriver(id[0], "Karl Huber", "City Taxi", "W-1234 AB", "Skoda", "black", "+43 1 234");
        waitFor(() -> text(maps, R.id.active_order_status).equals(maps.getString(R.string.active_order_status_approaching)));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.vgDriverInfo).getVisibility());
        assertEquals("W-1234 AB", text(maps, R.id.license_plate));
        assertEquals("City Taxi - Karl Huber", text(maps, R.id.name));
        assertEquals("black - Skoda", text(maps, R.id.info));

        backend.setOrderStatus(id[0], "AT_PICKUP");
        waitFor(() -> text(maps, R.id.active_order_status).equals(maps.getString(R.string.active_order_status_at_pickup)));
        assertTrue(backend.received("GET", "orders/" + id[0]).get(0).query.contains("include=FIX%7CSTATUS%7CDYNAMISCH%7CFAHRERFAHRZEUG"));
    }

    @Test
    public void cancellingTheOrderGoesBackToTheProducts() throws Exception {
        String[] id = new String[1];
        Activity maps = signedInWithOrder(id);

        click(maps.findViewById(R.id.active_order_cancel));
        assertEquals(1, backend.received("DELETE", "orders/" + id[0]).size());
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
        backend.setOrderStatus(id[0], "FINISHED");

        click(maps.findViewById(R.id.active_order_cancel));
        assertEquals("The order can no longer be cancelled", latestDialogMessage());
        assertEquals(Boolean.FALSE, backend.orders(userId).get(0).get("canceled"));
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
