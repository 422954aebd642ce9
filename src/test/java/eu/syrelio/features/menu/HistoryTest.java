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
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;
import eu.syrelio.features.menu.history.list.HistoryListActivity;

import java.time.LocalDateTime;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs: a signed-in user opens the order history from the side menu, sees the finished ride of this
 * month and opens its details; cancels a pre-order from the list for a reason.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HistoryTest extends AccountFlowTest {

    @Test
    public void historyListsTheFinishedRideAndOpensItsDetails() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        Map<String, Object> ride = backend.addFinishedOrder(userId, now, "Ringstrasse 1", "Bahnhofplatz 2", 23.5, "EUR", "Karl Huber");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        Activity history = click(drawerEntry(maps, R.string.menu_main_history));
        assertEquals(HistoryListActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.listHistory);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Ringstrasse 1", text(row.findViewById(R.id.departure)));
        assertEquals("Bahnhofplatz 2", text(row.findViewById(R.id.destination)));
        assertTrue(((TextView) row.findViewById(R.id.tvAmount)).getText().toString().contains("23"));

        String asked = "";
        for (TaxiBackendStandIn.Received page : backend.received("GET", "orders/history")) asked += page.query + " ";
        assertTrue(asked, asked.contains("state=DONE&include=FIX%7CFAHRERFAHRZEUG%7CZAHLUNG&year=" + now.getYear() + "&month=" + now.getMonthValue() + "&months=3"));

        Activity detail = click(row.findViewById(R.id.vgOrder));
        assertEquals(HistoryDetailActivity.class, detail.getClass());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rootLayout).getVisibility());
        assertEquals("Karl Huber", ((TextView) detail.findViewById(R.id.tvDriver)).getText().toString());
        assertEquals("Bahnhofplatz 2", text(detail.findViewById(R.id.destination)));
        assertEquals(1, backend.received("GET", "orders/" + ride.get("id")).size());
    }

    @Test
    public void aPreOrderIsCancelledForAReasonFromTheList() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        Map<String, Object> preOrder = backend.addPreOrder(userId, LocalDateTime.now(), "Ringstrasse 1", "Bahnhofplatz 2");
        backend.addPreOrder(userId, LocalDateTime.now().minusMinutes(5), "Hauptplatz 3", "Bahnhofplatz 2");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        FragmentActivity history = (FragmentActivity) click(drawerEntry(maps, R.string.menu_main_history));
        ((ViewPager) history.findViewById(R.id.tabPager)).setCurrentItem(1);
        settle();
        RecyclerView list = history.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.listHistory);
        assertEquals(2, list.getAdapter().getItemCount());
        click(list.getChildAt(0).findViewById(R.id.btStorno));
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listStorno);
        assertEquals("Waiting too long", reasons.getItemAtPosition(0).toString());
        reasons.performItemClick(null, 0, 0);
        settle();
        assertTrue(backend.received("POST", "orders/" + preOrder.get("id") + "/cancel").get(0).body.contains("\"id\":\"WAITING\""));
        assertEquals(Boolean.TRUE, preOrder.get("canceled"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hauptplatz 3", text(list.getChildAt(0).findViewById(R.id.departure)));
    }

    /** The first line an AddressView shows. */
    private static String text(View addressView) {
        return ((TextView) addressView.findViewById(eu.syrelio.ViewIds.street)).getText().toString();
    }
}
