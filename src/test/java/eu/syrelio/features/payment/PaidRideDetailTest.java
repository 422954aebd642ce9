/*
 * Seeds a signed-in user with an invoice account and a 20.00 ride, then pays that ride with a 2.00
 * tip directly at the backend. It then goes from the side menu's history to the ride's detail
 * screen and reads the rows built there. Sign-in, the backend, click and drawerEntry are inherited
 * from MenuFlowTest. The local text helper reads one TextView out of a row.
 */
package eu.syrelio.features.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.menu.MenuFlowTest;
import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;

import java.time.LocalDateTime;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job: the order history's detail of a paid ride shows its invoice lines (fare, tip) and the payment
 * method it was paid with.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaidRideDetailTest extends MenuFlowTest {

    @Test
    public void theDetailShowsTheInvoiceLinesAndWhatTheRideWasPaidWith() throws Exception {
        Activity maps = signIn();
        // The last argument is the account's per-ride limit. In PayingTest a limit of 15.0 refuses
        // a 20.00 ride, while 0 lets a 22.00 payment through.
        String account = backend.addInvoiceAccount(userId, "Company account", 0);
        // The ride time is cut to the whole minute by zeroing seconds and nanoseconds.
        Map<String, Object> ride = backend.addUnpaidRide(userId, LocalDateTime.now().withSecond(0).withNano(0),
                "Ringstrasse 1", "Bahnhofplatz 2", 20.0, "EUR", "Karl Huber");
        // The payment is made at the backend, not through the app, so the app only has to display
        // it; with 2.0 as the tip the expected total is 20.00 + 2.00 = 22.00.
        backend.payRide(userId, ride, account, 2.0);

        Activity history = click(drawerEntry(maps, R.string.menu_main_history));
        RecyclerView list = history.findViewById(R.id.listHistory);
        // Only one ride is seeded, so row 0 of the history list is that ride.
        Activity detail = click(list.getChildAt(0).findViewById(R.id.vgOrder));
        assertEquals(HistoryDetailActivity.class, detail.getClass());

        ViewGroup lines = detail.findViewById(R.id.vgInvoiceLines);
        // Exactly two rows in this order: the fare first, then the tip.
        assertEquals(2, lines.getChildCount());
        assertEquals("Fare", text(lines.getChildAt(0), R.id.tvTitle));
        assertTrue(text(lines.getChildAt(0), R.id.tvAmount).contains("20.00"));
        assertEquals("Tip", text(lines.getChildAt(1), R.id.tvTitle));
        assertTrue(text(lines.getChildAt(1), R.id.tvAmount).contains("2.00"));

        ViewGroup instruments = detail.findViewById(R.id.vgPaymentInstruments);
        assertEquals(1, instruments.getChildCount());
        assertEquals("Company account", text(instruments.getChildAt(0), R.id.tvTitle));
        // The single instrument row carries the whole 22.00 charged to the account, fare plus tip.
        assertTrue(text(instruments.getChildAt(0), R.id.tvAmount).contains("22.00"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vgPaymentInstrumentsContainer).getVisibility());
    }

    /**
     * The cast is unchecked, so a view under that id that is not a TextView throws
     * ClassCastException. A row without the id gives a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
