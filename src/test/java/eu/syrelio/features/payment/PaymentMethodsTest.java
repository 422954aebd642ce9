/*
 * Drives the payment-method screens through their views and checks both what they show and what
 * the backend recorded. The first test gives a registered user two cards, opens the list from the
 * side menu, then uses each row's popup menu to make the second card the default and delete the
 * first, and compares the list with the methods the backend still holds. The second test starts
 * with no methods, so the same menu entry leads to the list of method types instead, and tapping
 * the card type must send nothing. clickPopupItem reaches popup entries by searching every
 * attached window root rather than the activity's views.
 */
package eu.syrelio.features.payment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodListActivity;
import eu.syrelio.features.payment.overview.PaymentActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job: a signed-in user opens the payment methods from the side menu, makes one card the default
 * and deletes the other.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaymentMethodsTest extends AccountFlowTest {

    @Test
    public void userSetsTheDefaultCardAndDeletesTheOther() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        // Cards are added in this order, and the asserts below expect the list in the same order:
        // Visa at position 0, Mastercard at 1.
        String visa = backend.addCard(userId, "Visa 1111");
        String master = backend.addCard(userId, "Mastercard 2222");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        Activity payment = click(drawerEntry(maps, R.string.menu_main_payment_method));
        assertEquals(PaymentActivity.class, payment.getClass());
        RecyclerView list = payment.findViewById(R.id.listPaymentMethods);
        assertEquals("Visa 1111", title(list, 0));
        assertEquals("Mastercard 2222", title(list, 1));

        // Tapping a row's container opens its popup menu; row 1 is the Mastercard entry.
        list.getChildAt(1).findViewById(R.id.vgPaymentMethod).performClick();
        clickPopupItem(payment.getString(R.string.menu_action_save_as_standard));
        // addCard returned the id, so the backend's default must be exactly that id.
        assertEquals(master, backend.paymentSettings(userId).get("defaultMethodId"));
        // The check mark moves to the new default row without the list being reloaded by the test.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivCheck).getVisibility());

        list.getChildAt(0).findViewById(R.id.vgPaymentMethod).performClick();
        clickPopupItem(payment.getString(R.string.menu_action_delete));
        // Exactly one DELETE for the Visa id; a retry or a second call would make this 2.
        assertEquals(1, backend.received("DELETE", "paymentmethods/" + visa).size());
        // After removal the adapter holds one item and Mastercard has shifted from position 1 to
        // 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mastercard 2222", title(list, 0));
        ArrayList<String> held = new ArrayList<>();
        // Collects the ids of the methods the backend still holds for this user.
        for (Map<String, Object> method : backend.paymentMethods(userId)) held.add((String) method.get("id"));
        assertEquals(java.util.Collections.singletonList(master), held);
    }

    @Test
    public void aUserWithoutMethodsIsLedToAddOneAndCancellingTheCardFormAddsNothing() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        // With no stored methods, the side-menu entry opens the list of method types rather than
        // the overview.
        Activity add = click(drawerEntry(maps, R.string.menu_main_payment_method));
        assertEquals(NewPaymentMethodListActivity.class, add.getClass());
        RecyclerView types = add.findViewById(R.id.listPaymentMethods);
        assertEquals("Credit card", title(types, 0));
        assertEquals("Voucher", title(types, 1));

        Activity shown = click(types.getChildAt(0).findViewById(R.id.vgPaymentMethod));
        // click hands back the same activity, so no new screen took the top after the tap.
        assertEquals(add, shown);
        // Neither a POST nor a stored method may exist after the tap.
        assertEquals(0, backend.received("POST", "paymentmethods").size());
        assertEquals(0, backend.paymentMethods(userId).size());
    }

    private static String title(RecyclerView list, int position) {
        // getChildAt counts laid-out children, so position equals the adapter position only while
        // the list is unscrolled and every row is on screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Clicks the entry with this title in the popup menu on screen (a window of its own). */
    static void clickPopupItem(String title) throws Exception {
        // Settling first lets the popup opened by the preceding click appear before the windows
        // are searched.
        settle();
        // WindowManagerGlobal is a hidden platform class, reached by reflection; getViewRootNames
        // names one root per attached window.
        Class<?> globalType = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalType.getMethod("getInstance").invoke(null);
        String[] names = (String[]) globalType.getMethod("getViewRootNames").invoke(global);
        for (String name : names) {
            View root = (View) globalType.getMethod("getRootView", String.class).invoke(global, name);
            ArrayList<View> found = new ArrayList<>();
            // The text search is case-insensitive and matches text that contains the title, so the
            // first match sitting inside a ListView wins.
            root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                View row = view;
                while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) row = (View) row.getParent();
                // Matches outside any ListView are skipped and the search goes on.
                if (row.getParent() instanceof ListView) {
                    ListView listView = (ListView) row.getParent();
                    int position = listView.getPositionForView(row);
                    // performItemClick runs the list's item-click listener with the row's own
                    // position and id, as a tap on that entry would.
                    listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
                    // Settling again lets the chosen action reach the backend and the screen
                    // before the caller asserts.
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("No popup entry " + title);
    }
}
