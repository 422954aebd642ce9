/*
 * Tests the map screen's product sheet against the test backend, which keeps each request it
 * receives so the tests can check both what is shown and what was sent. Each test reaches the
 * sheet through productSheet(), inherited from OrderFlowTest, sometimes after reshaping the
 * backend's products first. It then clicks through the sheet or its current step fragment and
 * asserts on views, dialogs and recorded calls. priceOfSelected and typeInDialog are local helpers
 * over the sheet's product list and the latest dialog.
 */
package eu.syrelio.features.maps.order.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import backend.TaxiBackendStandIn;
import eu.syrelio.features.maps.MapRoute;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.order.OrderFlowTest;
import eu.syrelio.features.maps.order.mandatory.MandatoryTextInputOptionFragment;
import eu.syrelio.features.profile.confirmphonenumber.ConfirmPhoneNumberActivity;

/**
 * Jobs: the ordering sheet shows the products with the selected one's price estimate, its options
 * can be chosen, a mandatory option gets its own step that blocks "next" while empty, the options
 * are saved as the product's defaults, and a phone-only product shows its numbers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProductPickerTest extends OrderFlowTest {

    /**
     * Scans the product list of the current step for a child view marked selected and returns that
     * row's price estimate text. The first selected child wins, and an AssertionError is thrown
     * when none is selected, so a test fails with a plain message instead of a null.
     */
    private static String priceOfSelected(Activity maps) {
        ViewGroup products = step(maps).requireView().findViewById(R.id.products);
        for (int i = 0; i < products.getChildCount(); i++) {
            if (products.getChildAt(i).isSelected()) {
                return ((TextView) products.getChildAt(i).findViewById(R.id.price_estimate)).getText().toString();
            }
        }
        throw new AssertionError("no product selected");
    }

    /**
     * Fills the input of the dialog shown last and confirms it with its positive button. It then
     * settles, so the sheet already shows the entered value when the caller checks it.
     */
    private static void typeInDialog(String text) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theProductsShowWithThePriceOfTheSelectedOne() throws Exception {
        Activity maps = productSheet();

        assertNotNull(shownText(maps, "Taxi"));
        assertNotNull(shownText(maps, "Van"));
        // The price is also passed as the failure message, so a mismatch reports the text that was
        // actually shown.
        assertTrue(priceOfSelected(maps), priceOfSelected(maps).startsWith("approx."));
        // The latest estimate request is expected to be for the product selected first.
        last("GET", "products/taxi/estimate");

        // Selecting the van moves the selection, so both the price shown and the latest estimate
        // request now belong to that product.
        click(clickable(maps, "Van"));
        assertTrue(priceOfSelected(maps).startsWith("approx."));
        last("GET", "products/van/estimate");
    }

    @Test
    public void optionsAreChosenInTheSheet() throws Exception {
        Activity maps = productSheet();
        click(clickable(maps, "Van"));

        click(clickable(maps, "Passengers"));
        pickInDialog("8 passengers");
        assertNotNull(shownText(maps, "8 passengers"));
        // Picking a passenger count reloads the van product, and that request's query carries the
        // passenger option's id.
        assertTrue(last("GET", "products/van").query.contains("A-PERSONEN"));

        click(clickable(maps, "Message to the driver"));
        typeInDialog("Ring twice");
        assertNotNull(shownText(maps, "Ring twice"));
    }

    @Test
    public void theOptionsAreSavedAsTheProductsDefaults() throws Exception {
        Activity maps = productSheet();
        click(clickable(maps, "Message to the driver"));
        typeInDialog("Ring twice");

        // The save entry is found by its string resource, so the test follows the app's own
        // wording.
        click(clickable(maps, maps.getString(R.string.menu_action_save_as_standard)));

        TaxiBackendStandIn.Received saved = last("PUT", "products/settings");
        // The saved body must name the product and carry the typed message; the next line also
        // checks what the backend kept for this user and product.
        assertTrue(saved.body, saved.body.contains("\"taxi\"") && saved.body.contains("Ring twice"));
        assertTrue(backend.productSettings(userId, "taxi").toString().contains("Ring twice"));
    }

    @Test
    public void aMandatoryOptionIsAStepThatNeedsAValue() throws Exception {
        // A text option marked mandatory, added below as the third option of a product that also
        // has pickup and destination addresses.
        Map<String, Object> code = TaxiBackendStandIn.option("A-CODE", "TEXTFIELD", "Booking code");
        code.put("mandatory", true);
        // Clearing first leaves this product as the only one the sheet can show.
        backend.products.clear();
        backend.addProduct(TaxiBackendStandIn.product("shuttle", "Shuttle", "6a1b9a",
                TaxiBackendStandIn.option("A-ADR", "ADDRESS", "Pickup"), TaxiBackendStandIn.option("Z-ADR", "ADDRESS", "Destination"), code));
        Activity maps = productSheet();

        // Ordering does not post yet; it moves on to a step of its own for the mandatory option.
        click(step(maps).requireView().findViewById(R.id.action_order));
        Fragment codeStep = step(maps);
        assertTrue(codeStep instanceof MandatoryTextInputOptionFragment);
        // With the field still empty, next is disabled.
        assertFalse(codeStep.requireView().findViewById(R.id.action_next).isEnabled());

        ((EditText) codeStep.requireView().findViewById(R.id.input)).setText("K-42");
        // Settling lets the text change reach the fragment before the enabled state is read.
        settle();
        assertTrue(codeStep.requireView().findViewById(R.id.action_next).isEnabled());
        // Typing only enables next; no order has been posted.
        assertTrue(backend.received("POST", "orders").isEmpty());
    }

    @Test
    public void aPhoneOnlyProductShowsItsNumbers() throws Exception {
        Map<String, Object> phoneOnly = TaxiBackendStandIn.product("limo", "Limousine", "000000",
                TaxiBackendStandIn.option("A-ADR", "ADDRESS", "Pickup"));
        // A call-only product with one titled number, added beside the existing products.
        phoneOnly.put("orderMode", "CALL_ONLY");
        Map<String, Object> number = new LinkedHashMap<>();
        number.put("title", "Limousine service");
        number.put("number", "+4315551234");
        phoneOnly.put("phoneNumbers", new ArrayList<>(Collections.singletonList(number)));
        backend.addProduct(phoneOnly);
        Activity maps = productSheet();

        click(clickable(maps, "Limousine"));

        assertNotNull(shownText(maps, "Limousine service"));
        // Such a product lists its number entries and hides the order action.
        assertFalse(step(maps).requireView().findViewById(R.id.action_order).isShown());
    }

    @Test
    public void theOrderIsPlacedAndTheMapFollowsIt() throws Exception {
        Activity maps = productSheet();

        // click returns the activity shown afterwards, which is checked below to be the same map
        // activity.
        Activity shown = click(step(maps).requireView().findViewById(R.id.action_order));

        // The user's first stored order names the taxi product, the one selected without any
        // click.
        assertEquals("taxi", backend.orders(userId).get(0).get("productId"));
        assertTrue(mapRoute(shown) instanceof MapRoute.ActiveOrder);
        // on the same map screen, with the confirmed order's checkmark over the map
        assertSame(maps, shown);
        // ViewOverlay has no public way to reach its children, so its internal view group is read
        // by reflection. It must hold exactly one view, whose icon has a drawable.
        ViewGroup overMap = ReflectionHelpers.getField(maps.findViewById(R.id.vgMap).getOverlay(), "mOverlayViewGroup");
        assertEquals(1, overMap.getChildCount());
        assertNotNull(((ImageView) overMap.getChildAt(0).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void anUnverifiedPhoneNumberIsConfirmedBeforeOrdering() throws Exception {
        Map<String, Object> condition = new LinkedHashMap<>();
        condition.put("requiredStatus", "PHONE_NUMBER_VERIFIED");
        // Adds a condition to the first product asking for a verified phone number, so ordering
        // must first go to phone confirmation.
        backend.products.get(0).json.put("condition", condition);
        Activity maps = productSheet();

        Activity shown = click(step(maps).requireView().findViewById(R.id.action_order));

        assertEquals(ConfirmPhoneNumberActivity.class, shown.getClass());
        // The detour happens before any order is posted.
        assertTrue(backend.received("POST", "orders").isEmpty());
    }
}
