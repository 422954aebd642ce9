/*
 * Sets up a single business product whose cost-centre option KST is mandatory and opens the order
 * panel through productSheet. The first test follows the order through the extra step: next stays
 * disabled until a centre is picked in the selection screen, then the confirmation screen sends
 * the order with that centre's id. The second test stops the backend while the selection screen is
 * open and checks that a search keeps the loaded centres and reports no Rx errors.
 */
package eu.syrelio.features.maps.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;

import eu.syrelio.features.business.CostCenterSelectionActivity;
import eu.syrelio.features.maps.order.mandatory.MandatoryCostCenterOptionFragment;
import eu.syrelio.features.order.confirmation.OrderConfirmationActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Rule: a business product's mandatory cost centre is required: the centre refuses an order
 * without one, and the order panel asks for it in a step of its own before the order is placed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CostCentreOptionTest extends OrderFlowTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aMandatoryCostCentreIsChosenBeforeTheOrderIsPlaced() throws Exception {
        Map<String, Object> costCentre = TaxiBackendStandIn.option("KST", "COSTCENTER", "Cost centre");
        costCentre.put("mandatory", true);
        // Clearing the products first makes business the only product, so the order button below
        // orders it.
        backend.products.clear();
        backend.addProduct(TaxiBackendStandIn.product("business", "Business", "1565c0",
                TaxiBackendStandIn.option("A-ADR", "ADDRESS", "Pickup"), TaxiBackendStandIn.option("Z-ADR", "ADDRESS", "Destination"), costCentre));
        Activity maps = productSheet();
        backend.addCostCenter(userId, "cc-300", "Logistics", "Warehouse and deliveries");
        // Posted from outside the app with no options; the 422 shows the backend itself refuses an
        // order that lacks the mandatory centre.
        assertEquals(422, sendElsewhere("POST", "orders", "{\"productId\":\"business\",\"options\":[]}"));

        click(step(maps).requireView().findViewById(R.id.action_order));
        Fragment step = step(maps);
        // The order button leads to the cost-centre step instead of the confirmation.
        assertTrue(step instanceof MandatoryCostCenterOptionFragment);
        View next = step.requireView().findViewById(R.id.action_next);
        assertFalse(next.isEnabled());

        Activity selection = click(step.requireView().findViewById(R.id.layout));
        assertEquals(CostCenterSelectionActivity.class, selection.getClass());
        // Settles up to five rounds until Logistics is listed, since the list may fill only after
        // a few rounds.
        for (int i = 0; i < 5 && shownText(selection, "Logistics") == null; i++) settle();
        // Picking a centre closes the selection and returns to the map, where the step then shows
        // its name and enables next.
        assertEquals(maps, click(clickable(selection, "Logistics")));
        assertEquals("Logistics", text(step, R.id.lineValue));
        assertTrue(next.isEnabled());

        Activity confirmation = click(next);
        assertEquals(OrderConfirmationActivity.class, confirmation.getClass());
        click(confirmation.findViewById(R.id.btSendOrder));
        List<Map<String, Object>> orders = backend.orders(userId);
        assertEquals(1, orders.size());
        // Searches the sent options for KST, whose value is a map holding the chosen centre's
        // costCenterId.
        for (Object option : (List<Object>) orders.get(0).get("options")) {
            if ("KST".equals(((Map<String, Object>) option).get("id"))) {
                assertEquals("cc-300", ((Map<String, Object>) ((Map<String, Object>) option).get("value")).get("costCenterId"));
            }
        }
        // The raw request body must carry the id as well.
        assertTrue(last("POST", "orders").body.contains("cc-300"));
    }

    /** A search while the server is unreachable keeps the saved matches and nothing crashes. */
    @Test
    public void aSearchWithoutTheServerKeepsTheSavedCostCentres() throws Exception {
        Map<String, Object> costCentre = TaxiBackendStandIn.option("KST", "COSTCENTER", "Cost centre");
        costCentre.put("mandatory", true);
        backend.products.clear();
        backend.addProduct(TaxiBackendStandIn.product("business", "Business", "1565c0", costCentre));
        Activity maps = productSheet();
        backend.addCostCenter(userId, "cc-300", "Logistics", "Warehouse and deliveries");
        click(step(maps).requireView().findViewById(R.id.action_order));
        Activity selection = click(step(maps).requireView().findViewById(R.id.layout));
        assertEquals(CostCenterSelectionActivity.class, selection.getClass());
        for (int i = 0; i < 5 && shownText(selection, "Logistics") == null; i++) settle();

        // Stopped only after the list loaded, so the search request is the one that fails.
        backend.stop();
        // Collects errors that reach the Rx error handler from here on; printed as [] means none
        // arrived.
        List<Throwable> errors = recordRxErrors();
        ((EditText) selection.findViewById(R.id.etSearch)).setText("Log");
        settle();

        assertEquals("[]", errors.toString());
        // The failed search must not close the selection screen.
        assertFalse(selection.isFinishing());
        assertNotNull(shownText(selection, "Logistics"));
    }
}
