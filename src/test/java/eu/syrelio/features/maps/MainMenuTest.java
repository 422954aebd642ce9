/*
 * Drives the map screen's side menu through the sign-in steps inherited from AccountFlowTest. One
 * test opens the gifts entry as an anonymous user, signs in on the form it leads to, and checks
 * that the coupon screen follows with the backend's user as the current one. The other test opens
 * each listed entry from the same map and compares its toolbar title with the entry's string.
 */
package eu.syrelio.features.maps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.payment.addpaymentmethod.coupon.input.NewCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A side menu entry that needs a signed-in user sends an anonymous user to sign in first and opens
 * once the sign-in succeeded. The menu's screens show the name of their entry as title.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainMenuTest extends AccountFlowTest {

    @Test
    public void giftsAskAnAnonymousUserToSignInAndOpenAfterwards() throws Exception {
        // The account exists only on the backend, so the app starts anonymous; the form below is
        // filled with the same e-mail and password.
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = click(launch().findViewById(R.id.btLogin));
        assertEquals(MapsActivity.class, maps.getClass());

        // The gifts entry needs a signed-in user, so the click yields the sign-in form instead of
        // the gifts screen.
        Activity form = click(drawerEntry(maps, R.string.menu_main_gifts));
        assertEquals(RegisterSignInActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.etEmail)).setText("eva@example.com");
        ((EditText) form.findViewById(R.id.etPassword)).setText("s3cret-Pass");
        // After a successful sign-in the flow continues to the entry first asked for, so the
        // coupon input opens rather than the map.
        Activity shown = click(form.findViewById(R.id.btLogin));

        assertEquals(NewCouponActivity.class, shown.getClass());
        // The id stored as current component must be the one the backend holds for this e-mail,
        // tying the session to that account.
        assertEquals(backend.findByEmail("eva@example.com").userId, App.getInstance().storage.getCurrentComponent().userId());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void theMenuScreensShowTheirEntrysNameAsTitle() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        // Stored before sign-in, so the payment entry later opens for a user who already has a
        // card.
        backend.addCard(backend.findByEmail("eva@example.com").userId, "Visa 1111");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");

        int[] entries = {R.string.menu_main_history, R.string.menu_main_bookmarks, R.string.menu_main_favorite_driver,
                R.string.menu_main_payment_method, R.string.menu_main_gifts, R.string.menu_main_help, R.string.menu_main_settings};
        // Finishing each screen and asserting that follow() returns the map again makes every next
        // click start from the drawer of that one map activity.
        for (int entry : entries) {
            Activity screen = click(drawerEntry(maps, entry));
            // getTitle gives a CharSequence, so it is turned into a String before comparing it
            // with getString's result.
            assertEquals(maps.getString(entry), String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle()));
            screen.finish();
            assertEquals(maps, follow());
        }
    }
}
