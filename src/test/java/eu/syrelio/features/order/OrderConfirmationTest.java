/*
 * Each test first replaces the backend's products with a single shuttle whose booking code option
 * is mandatory. The confirmation helper then walks the map's product sheet, an optional driver
 * message, the order step and the code step, and expects OrderConfirmationActivity. Tests send
 * from there and compare the screen, the orders the backend holds and the last POST to orders.
 * shows and row search only the confirmation's recycler view.
 */
package eu.syrelio.features.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.maps.MapRoute;
import eu.syrelio.features.maps.order.OrderFlowTest;
import eu.syrelio.features.order.confirmation.OrderConfirmationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn;

/**
 * Jobs: after the last mandatory step the confirmation shows the draft; sending places the order
 * and the map follows it; an option cleared there is not sent; an order the backend refuses keeps
 * the screen and the draft. The screen is tall enough for the map and the whole list of options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderConfirmationTest extends OrderFlowTest {

    /** A shuttle that asks for a booking code in a step of its own. */
    @Before
    public void offerShuttle() {
        // The mandatory flag is what puts the booking code into a step of its own before the
        // confirmation.
        Map<String, Object> code = TaxiBackendStandIn.option("A-CODE", "TEXTFIELD", "Booking code");
        code.put("mandatory", true);
        // Removing the default products leaves the shuttle as the only product on the sheet.
        backend.products.clear();
        backend.addProduct(TaxiBackendStandIn.product("shuttle", "Shuttle", "6a1b9a",
                TaxiBackendStandIn.option("A-ADR", "ADDRESS", "Pickup"), TaxiBackendStandIn.option("Z-ADR", "ADDRESS", "Destination"),
                code, TaxiBackendStandIn.option("A-TEXT", "TEXTFIELD", "Message to the driver")));
    }

    /** From the product sheet through the code step to the confirmation. */
    private Activity confirmation(String message) throws Exception {
        Activity maps = productSheet();
        // A null message skips the dialog, and the message option stays empty.
        if (message != null) {
            click(clickable(maps, "Message to the driver"));
            ((EditText) latestDialog().findViewById(R.id.input)).setText(message);
            // The same latest dialog is fetched again to press its positive button.
            latestDialog().getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            settle();
        }
        // After this click the current step has changed, so step(maps) is read anew for the code
        // step.
        click(step(maps).requireView().findViewById(R.id.action_order));
        View codeStep = step(maps).requireView();
        ((EditText) codeStep.findViewById(R.id.input)).setText("K-42");
        // Lets the typed code be taken before the next button is pressed.
        settle();
        Activity shown = click(codeStep.findViewById(R.id.action_next));
        assertEquals(OrderConfirmationActivity.class, shown.getClass());
        return shown;
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches substrings without regard to case. Only rows bound in the
     * recycler view can match.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.recyclerView).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theConfirmedOrderIsPlacedAndTheMapFollowsIt() throws Exception {
        Activity confirmation = confirmation(null);
        assertTrue(shows(confirmation, "Shuttle"));
        assertTrue(shows(confirmation, "K-42"));

        Activity shown = click(confirmation.findViewById(R.id.btSendOrder));

        // Sending is expected to finish the confirmation and hand over to the map.
        assertTrue(confirmation.isFinishing());
        List<Map<String, Object>> orders = backend.orders(userId);
        assertEquals(1, orders.size());
        assertEquals("shuttle", orders.get(0).get("productId"));
        assertTrue(last("POST", "orders").body.contains("K-42"));
        // The map shown after sending must follow the placed order as an active order route.
        assertTrue(mapRoute(shown) instanceof MapRoute.ActiveOrder);
    }

    @Test
    public void aClearedOptionIsNotSent() throws Exception {
        Activity confirmation = confirmation("Second door");
        assertTrue(shows(confirmation, "Second door"));

        // The reset button in the message's row clears that option from the draft.
        click(row(confirmation, "Second door").findViewById(R.id.action_reset));
        assertFalse(shows(confirmation, "Second door"));
        click(confirmation.findViewById(R.id.btSendOrder));

        assertEquals(1, backend.orders(userId).size());
        // The placed order exists, but its POST body must not carry the cleared message.
        assertFalse(last("POST", "orders").body.contains("Second door"));
    }

    @Test
    public void aRefusedOrderKeepsTheScreenAndTheDraft() throws Exception {
        Activity confirmation = confirmation("Second door");
        // With no products left on the backend, the order sent next is expected to be refused.
        backend.products.clear();

        Activity shown = click(confirmation.findViewById(R.id.btSendOrder));

        // The click returns the confirmation itself, so no other screen opened.
        assertEquals(confirmation, shown);
        assertFalse(confirmation.isFinishing());
        assertTrue(latestDialogMessage() != null);
        assertEquals(0, backend.orders(userId).size());
        // The draft survives the refusal: the message is still in the list.
        assertTrue(shows(confirmation, "Second door"));
    }

    /** The row of the confirmation list that shows the text. */
    private static View row(Activity confirmation, String text) {
        androidx.recyclerview.widget.RecyclerView list = confirmation.findViewById(R.id.recyclerView);
        // Only rows currently attached as children are searched. The method fails with the text
        // when none shows it.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }
}
