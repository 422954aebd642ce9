package eu.syrelio.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Job: the user calls the dispatch centre from the side menu; the dialer opens with the number
 * from the dispatch centre's configuration; without a number there, the app says no call is
 * possible.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Tall enough that the side menu shows its lower entries without scrolling.
@Config(qualifiers = "h1000dp")
public class PhoneNumberTest extends MenuFlowTest {

    @Test
    public void theDialerOpensWithTheCentresNumber() throws Exception {
        backend.config.put("phone_number", "+43140100");
        Activity maps = signIn();

        drawerEntry(maps, R.string.menu_main_phone_number).performClick();
        settle();

        Intent chooser = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+43140100", dial.getDataString());
        assertFalse(backend.received("GET", "config").isEmpty());
    }

    @Test
    public void withoutANumberTheAppSaysNoCallIsPossible() throws Exception {
        backend.config.put("phone_number", "");
        Activity maps = signIn();

        drawerEntry(maps, R.string.menu_main_phone_number).performClick();
        settle();

        // The last activity the map screen started is still the one before the click, not a dialer.
        Intent started = shadowOf(maps).getNextStartedActivity();
        assertTrue(started == null || !Intent.ACTION_CHOOSER.equals(started.getAction()));
        assertEquals(maps.getString(R.string.dialog_no_call_possible_body), latestDialogMessage());
    }
}
