/*
 * Places a pre-order 40 days ahead directly on the backend, then works it through the app. It
 * opens the history from the drawer, switches to the pre-order tab, opens the detail, changes the
 * passenger count in a list dialog and cancels. After each step it compares the screen with the
 * PATCH and DELETE requests the backend recorded. shownList finds the visible list, because each
 * tab's page holds a list with the same id.
 */
package eu.syrelio.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;
import eu.syrelio.features.menu.history.list.HistoryListActivity;
import eu.syrelio.features.menu.history.preorder.PreOrderDetailActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job: a pre-order 40 days ahead is listed in the history's pre-order tab; its detail shows the
 * product and options, a changed option is sent to the backend, and cancelling removes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h1600dp")
public class PreOrderTest extends MenuFlowTest {

    @Test
    public void aPreOrderAheadIsShownChangedAndCancelled() throws Exception {
        Activity maps = signIn();
        // The pre-order leaves at 9:30, forty days from now. The A-TERMIN value is formatted to
        // the minute, for example "15.04.2031 09:30" in this pattern.
        LocalDateTime departure = LocalDateTime.now().plusDays(40).withHour(9).withMinute(30);
        Map<String, Object> newOrder = new LinkedHashMap<>();
        newOrder.put("productId", "van");
        newOrder.put("options", Arrays.asList(
                value("A-ADR", "address", TaxiBackendStandIn.address("Ringstrasse", "1", "1010", "Wien", 48.2082, 16.3738)),
                value("Z-ADR", "address", TaxiBackendStandIn.address("Bahnhofplatz", "2", "1100", "Wien", 48.1850, 16.3760)),
                value("A-TERMIN", "value", DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").format(departure))));
        // The order is placed on the backend directly, not through the app. Its id keys the
        // requests checked below.
        String id = (String) backend.placeOrder(userId, newOrder).get("id");

        Activity history = click(drawerEntry(maps, R.string.menu_main_history));
        assertEquals(HistoryListActivity.class, history.getClass());
        ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the tab alone is not enough; settle lets the pager show the pre-order page
        // before the list is looked up.
        settle();
        RecyclerView list = shownList(history.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getItemCount());

        Activity detail = click(list.getChildAt(0).findViewById(R.id.vgOrder));
        assertEquals(PreOrderDetailActivity.class, detail.getClass());
        assertNotNull(shownText(detail, "Van"));
        // clickable walks up from the "5 passengers" text to the view holding the click listener,
        // then the dialog offers the other counts.
        click(clickable(detail, "5 passengers"));
        pickInDialog("8 passengers");
        List<TaxiBackendStandIn.Received> patches = backend.received("PATCH", "orders/" + id);
        // Exactly one PATCH is expected, so picking a count sends only that change.
        assertEquals(1, patches.size());
        assertTrue(patches.get(0).body, patches.get(0).body.matches(".*A-PERSONEN.*\"8\".*"));
        assertNotNull(shownText(detail, "8 passengers"));

        // Cancelling finishes the detail and returns to the same history activity instance.
        assertEquals(history, click(detail.findViewById(R.id.btStorno)));
        assertEquals(1, backend.received("DELETE", "orders/" + id).size());
        assertEquals(true, backend.orders(userId).get(0).get("canceled"));
        // The list taken before opening the detail is the same object, so its adapter is expected
        // to have been updated in place.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Builds one option entry such as {"id": "A-ADR", "address": {...}}. The key differs between
     * address and plain values.
     */
    private static Map<String, Object> value(String optionId, String key, Object value) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("id", optionId);
        option.put(key, value);
        return option;
    }

    /** The order list of the tab shown. */
    private static RecyclerView shownList(View view) {
        // isShown is false when any ancestor is hidden, so the list on the tab not shown is
        // skipped.
        if (view.getId() == R.id.listHistory && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search; the first visible match wins, and null comes back when no
                // visible list exists.
                RecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
