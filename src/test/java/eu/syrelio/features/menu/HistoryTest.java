/*
 * Drives the order history screens end to end under Robolectric. Each test seeds orders on the
 * backend for a user registered there, signs in through the app, opens the history from the side
 * menu drawer, then checks both the screens and the requests the backend recorded. The third test
 * uses the no-argument signIn of MenuFlowTest, which must run first because it sets the userId
 * field that the later calls read. The first two tests keep a local userId instead.
 */
package eu.syrelio.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;
import eu.syrelio.features.menu.help.HelpActivity;
import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;
import eu.syrelio.features.menu.history.list.HistoryListActivity;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs: a signed-in user opens the order history from the side menu, sees the finished ride of this
 * month and opens its details; cancels a pre-order from the list for a reason; in a ride's details
 * removes its driver from the favourites, requests the invoice and opens help.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HistoryTest extends MenuFlowTest {

    @Test
    public void historyListsTheFinishedRideAndOpensItsDetails() throws Exception {
        // The account exists on the backend before the app signs in, so the orders added below
        // belong to it.
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        // Truncated to the minute. The same value supplies the year and month that the history
        // query below must carry.
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // The returned map carries the order's id, which is used at the end to check the detail
        // request.
        Map<String, Object> ride = backend.addFinishedOrder(userId, now, "Ringstrasse 1", "Bahnhofplatz 2", 23.5, "EUR", "Karl Huber");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        Activity history = click(drawerEntry(maps, R.string.menu_main_history));
        assertEquals(HistoryListActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.listHistory);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Ringstrasse 1", text(row.findViewById(R.id.departure)));
        assertEquals("Bahnhofplatz 2", text(row.findViewById(R.id.destination)));
        // Using contains rather than equals leaves the number format open: for 23.5, both "23.50"
        // and "23,50" pass.
        assertTrue(((TextView) row.findViewById(R.id.tvAmount)).getText().toString().contains("23"));

        // The history may be fetched in several requests. Every query is joined with spaces, so
        // the expected parameters may sit in any one of them, and the joined string is the failure
        // message.
        String asked = "";
        for (TaxiBackendStandIn.Received page : backend.received("GET", "orders/history")) asked += page.query + " ";
        // The include list is compared in its URL-encoded form. The year and month come from now,
        // so the test passes in any month.
        assertTrue(asked, asked.contains("state=DONE&include=FIX%7CFAHRERFAHRZEUG%7CZAHLUNG&year=" + now.getYear() + "&month=" + now.getMonthValue() + "&months=3"));

        Activity detail = click(row.findViewById(R.id.vgOrder));
        assertEquals(HistoryDetailActivity.class, detail.getClass());
        // The detail screen's root layout is expected to be visible once the screen is open.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rootLayout).getVisibility());
        assertEquals("Karl Huber", ((TextView) detail.findViewById(R.id.tvDriver)).getText().toString());
        assertEquals("Bahnhofplatz 2", text(detail.findViewById(R.id.destination)));
        // Opening the detail fetches this order by its id exactly once.
        assertEquals(1, backend.received("GET", "orders/" + ride.get("id")).size());
    }

    @Test
    public void aPreOrderIsCancelledForAReasonFromTheList() throws Exception {
        // Two pre-orders, one and two days ahead. The one a day ahead is expected in the first
        // row.
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        Map<String, Object> preOrder = backend.addPreOrder(userId, LocalDateTime.now().plusDays(1), "Ringstrasse 1", "Bahnhofplatz 2");
        backend.addPreOrder(userId, LocalDateTime.now().plusDays(2), "Hauptplatz 3", "Bahnhofplatz 2");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        FragmentActivity history = (FragmentActivity) click(drawerEntry(maps, R.string.menu_main_history));
        ((ViewPager) history.findViewById(R.id.tabPager)).setCurrentItem(1);
        // The page at index 1 of the pager is created only after this settle, so requireView below
        // has a view to return.
        settle();
        // The second fragment known to the manager is expected to be the pre-order page, because
        // its list holds two rows.
        RecyclerView list = history.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.listHistory);
        assertEquals(2, list.getAdapter().getItemCount());
        // The cancel button of the first row opens a dialog listing reasons.
        click(list.getChildAt(0).findViewById(R.id.btStorno));
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listStorno);
        assertEquals("Waiting too long", reasons.getItemAtPosition(0).toString());
        // Picking the first reason, "Waiting too long", sends the cancel request.
        reasons.performItemClick(null, 0, 0);
        settle();
        // get(0) throws if no cancel request arrived. The body must carry the reason id WAITING.
        assertTrue(backend.received("POST", "orders/" + preOrder.get("id") + "/cancel").get(0).body.contains("\"id\":\"WAITING\""));
        assertEquals(Boolean.TRUE, preOrder.get("canceled"));
        // The cancelled row leaves the list, and the pre-order from Hauptplatz 3 moves to the top.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hauptplatz 3", text(list.getChildAt(0).findViewById(R.id.departure)));
    }

    /**
     * Job: the details of a ride whose driver the user marked as favourite: the heart shows the
     * favourite and removes it; "Request invoice" sets the ride's bill option; "Help" opens help.
     */
    @Test
    public void detailRemovesTheFavouriteDriverAndRequestsTheInvoice() throws Exception {
        // Besides returning the map screen, this sets the userId field that the next line reads.
        Activity maps = signIn();
        // The ride is made active, gets a driver, is marked as favourite from another device, and
        // is finished last, so the history lists it as a done ride.
        String id = (String) backend.addActiveOrder(userId, "Ringstrasse 1", "Bahnhofplatz 2").get("id");
        backend.assignDriver(id, "Karl Huber", "Taxi Wien", "W-123AB", "VW", "black", "+4312345");
        // A status of 200 means the backend accepted the favourite flag.
        assertEquals(200, sendElsewhere("PATCH", "orders/" + id, "{\"values\":[{\"optionId\":\"FAVORITEDRIVER\",\"value\":{\"favorite\":true}}]}"));
        backend.setOrderStatus(id, "FINISHED");

        Activity history = click(drawerEntry(maps, R.string.menu_main_history));
        Activity detail = click(((RecyclerView) history.findViewById(R.id.listHistory)).getChildAt(0).findViewById(R.id.vgOrder));
        View heart = detail.findViewById(R.id.ivFavoriteDriver);
        assertEquals(View.VISIBLE, heart.getVisibility());
        click(heart);
        List<TaxiBackendStandIn.Received> patches = backend.received("PATCH", "orders/" + id);
        // The last PATCH is checked because the earlier one came from sendElsewhere. The pattern
        // allows other fields around the favourite flag.
        assertTrue(patches.get(patches.size() - 1).body, patches.get(patches.size() - 1).body.matches(".*FAVORITEDRIVER.*\"favorite\":false.*"));
        assertEquals(View.GONE, heart.getVisibility());
        // The backend itself no longer lists any favourite driver for the user.
        assertTrue(backend.favoriteDrivers(userId).isEmpty());

        click(detail.findViewById(R.id.btnRequestInvoice));
        patches = backend.received("PATCH", "orders/" + id);
        // The expected body names the BILL option, with false somewhere after it.
        assertTrue(patches.get(patches.size() - 1).body, patches.get(patches.size() - 1).body.matches(".*\"BILL\".*false.*"));
        // Two loads of this order are expected after these actions; the first test sees one after
        // only opening the detail.
        assertEquals(2, backend.received("GET", "orders/" + id).size());

        assertEquals(HelpActivity.class, click(detail.findViewById(R.id.btnHelp)).getClass());
    }

    /** The first line an AddressView shows. */
    private static String text(View addressView) {
        // The street line is found by its id inside the address view, and the cast fails if that
        // view is not a TextView.
        return ((TextView) addressView.findViewById(eu.syrelio.ViewIds.street)).getText().toString();
    }
}
