/*
 * Checks that a signed-in user's name and phone confirmation reaches the backend and hands over to
 * the SMS code step. The test opens the confirmation screen from the map by intent, fills in the
 * form and taps confirm. It then reads the backend's request log and stored user to see what was
 * sent, and finally presses back on the SMS screen.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.features.login.smscode.SmsCodeActivity;
import eu.syrelio.features.profile.confirmphonenumber.ConfirmPhoneNumberActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn.Received;

/**
 * Job: a signed-in user confirms name and phone number; the profile is updated and the SMS code
 * step follows, from which back leads to the confirmation again (as the app opens it).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConfirmPhoneNumberTest extends AccountFlowTest {

    @Test
    public void confirmingNameAndPhoneUpdatesTheProfileAndAsksForTheSmsCode() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        String eva = backend.findByEmail("eva@example.com").userId;

        maps.startActivity(ConfirmPhoneNumberActivity.createIntent(maps));
        Activity confirm = follow();
        assertEquals(ConfirmPhoneNumberActivity.class, confirm.getClass());
        // The first name comes prefilled from the account registered above, so only the last name
        // and phone need typing.
        assertEquals("Eva", ((EditText) confirm.findViewById(R.id.etFirstname)).getText().toString());
        ((EditText) confirm.findViewById(R.id.etLastname)).setText("Huber");
        Spinner countries = confirm.findViewById(R.id.spinnerPhone);
        // Selects the entry whose country code is AT. If several match, the last one wins; if none
        // match, the spinner keeps its current selection.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("AT".equals(((PhoneCode) countries.getAdapter().getItem(i)).getCountryCode())) countries.setSelection(i);
        }
        ((EditText) confirm.findViewById(R.id.etPhoneNumber)).setText("6641234567");
        // Lets queued main-thread work run, so the button's enabled state reflects the filled-in
        // form before it is checked.
        settle();
        assertTrue(confirm.findViewById(R.id.btConfirmPhone).isEnabled());

        Activity sms = click(confirm.findViewById(R.id.btConfirmPhone));

        List<Received> updates = backend.received("PUT", "users/me");
        assertEquals(1, updates.size());
        // The profile update is tied to the signed-in account through the MBACCOUNT header.
        assertEquals(eva, updates.get(0).header("MBACCOUNT"));
        assertEquals("Huber", backend.find(eva).lastName);
        assertTrue(confirm.isFinishing());
        assertEquals(SmsCodeActivity.class, sms.getClass());
        assertEquals(1, backend.received("POST", "users/me/verification").size());

        // Back on the SMS step must lead to a confirmation screen, even though the first one was
        // already finishing.
        sms.onBackPressed();
        settle();
        assertEquals(ConfirmPhoneNumberActivity.class, follow().getClass());
    }
}
