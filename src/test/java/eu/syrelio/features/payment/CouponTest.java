/*
 * Tests the voucher screen opened from the drawer's gifts entry. A known code is posted as a
 * coupon payment method; the credit message, once confirmed, finishes the screen with RESULT_OK.
 * An unknown code keeps the screen open and shows the server's text inline. Leaving the screen
 * before the answer arrives must raise no Rx error and show no dialog. The code field is found as
 * the first child of the form, so its position matters.
 */
package eu.syrelio.features.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.payment.addpaymentmethod.coupon.input.NewCouponActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a signed-in user redeems a voucher code from the side menu's "vouchers" entry; the voucher
 * becomes one of the user's payment methods.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponTest extends AccountFlowTest {

    @Test
    public void userRedeemsAVoucherCode() throws Exception {
        // The coupon worth 10 exists before the user registers and redeems it.
        backend.addCoupon("WELCOME10", 10);
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        Activity coupon = click(drawerEntry(maps, R.string.menu_main_gifts));
        assertEquals(NewCouponActivity.class, coupon.getClass());
        // The code field is taken by position as the form's first child.
        EditText code = (EditText) ((ViewGroup) coupon.findViewById(R.id.vgForm)).getChildAt(0);
        code.setText("WELCOME10");
        shadowOf(coupon).clickMenuItem(R.id.menuSave);
        // The save menu item starts the request, and settle lets its answer arrive.
        settle();

        List<TaxiBackendStandIn.Received> posts = backend.received("POST", "paymentmethods");
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).body.contains("\"typeId\":\"coupon\""));
        // The fragment is matched exactly, so key and value must appear in this order with no
        // spaces.
        assertTrue(posts.get(0).body.contains("\"key\":\"code\",\"value\":\"WELCOME10\""));
        // The credited amount is shown with two decimals: 10 becomes "10.00 EUR".
        assertEquals("10.00 EUR were credited to your account.", latestDialogMessage());

        // Confirming the credit dialog closes the voucher screen with RESULT_OK.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(coupon.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).getResultCode());
        List<Map<String, Object>> methods = backend.paymentMethods(userId);
        assertEquals(1, methods.size());
        // The backend stores the amount as the double 10.0.
        assertEquals(10.0, methods.get(0).get("amount"));
    }

    @Test
    public void anUnknownCodeIsRefusedWithTheServersMessage() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        // Signs in by hand through the welcome form; clicking login returns the map, whose drawer
        // opens the voucher screen.
        Activity form = click(launch().findViewById(R.id.btSignIn));
        ((EditText) form.findViewById(R.id.etEmail)).setText("eva@example.com");
        ((EditText) form.findViewById(R.id.etPassword)).setText("s3cret-Pass");
        Activity coupon = click(drawerEntry(click(form.findViewById(R.id.btLogin)), R.string.menu_main_gifts));

        ((EditText) ((ViewGroup) coupon.findViewById(R.id.vgForm)).getChildAt(0)).setText("NOSUCHCODE");
        shadowOf(coupon).clickMenuItem(R.id.menuSave);
        settle();

        java.util.ArrayList<android.view.View> shownMessage = new java.util.ArrayList<>();
        coupon.getWindow().getDecorView().findViewsWithText(shownMessage, "The voucher code NOSUCHCODE is not valid",
                android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows the server's message, matched as a substring without regard to
        // case.
        assertEquals(1, shownMessage.size());
        assertTrue(!coupon.isFinishing());
        // A refused code adds no payment method for the user.
        assertEquals(0, backend.paymentMethods(userId).size());
    }

    /** Leaving the voucher screen while the code is on its way: the late answer reaches no screen. */
    @Test
    public void leavingTheVoucherScreenDropsTheRedeemRequest() throws Exception {
        backend.addCoupon("WELCOME10", 10);
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity coupon = click(drawerEntry(signIn("eva@example.com", "s3cret-Pass"), R.string.menu_main_gifts));
        ((EditText) ((ViewGroup) coupon.findViewById(R.id.vgForm)).getChildAt(0)).setText("WELCOME10");
        // Errors are recorded before the request, so any error from the late answer is caught.
        List<Throwable> errors = recordRxErrors();
        shadowOf(coupon).clickMenuItem(R.id.menuSave);

        // The user leaves at once: the screen is destroyed before the main thread runs the answer.
        destroyBeforeTheAnswer(coupon, "POST", "paymentmethods");
        // The request still reached the backend once, even though nobody waits for its answer.
        assertEquals(1, backend.received("POST", "paymentmethods").size());

        // Running the answer on the main thread neither crashes nor shows a dialog for the gone screen.
        assertEquals("[]", errors.toString());
        assertEquals(null, latestDialogMessage());
    }
}
