/*
 * Walks through registration from the welcome screen's register form: filling in name, country,
 * phone and terms, then confirming. The first test follows a valid form to the map and checks the
 * backend's single POST to users, the stored user and the local session. The second shows that one
 * empty field keeps the button invalid, so a click stays on the form and sends nothing.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.features.login.signin.FormButton;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.login.welcome.WelcomeActivity;
import eu.syrelio.features.maps.MapsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn;
import backend.TaxiBackendStandIn.Received;

/** Job: a new user registers with name and phone number from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RegisterTest extends AccountFlowTest {

    @Test
    public void registerFormCreatesTheAccountAndSignsIn() {
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity form = click(welcome.findViewById(R.id.btRegister));
        assertEquals(RegisterSignInActivity.class, form.getClass());

        ((EditText) form.findViewById(R.id.etFirstname)).setText("Anna");
        ((EditText) form.findViewById(R.id.etLastname)).setText("Huber");
        Spinner countries = form.findViewById(R.id.spinnerPhone);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            // Picks the AT entry, which is why the request body must carry the prefix +43.
            if ("AT".equals(((PhoneCode) countries.getAdapter().getItem(i)).getCountryCode())) countries.setSelection(i);
        }
        ((EditText) form.findViewById(R.id.etPhoneNumber)).setText("6641234567");
        ((SwitchCompat) form.findViewById(R.id.switchTerms)).setChecked(true);
        // Runs pending main-thread work so the form's validation has seen every field before
        // isValid is read.
        settle();
        FormButton confirm = form.findViewById(R.id.btConfirmPhone);
        assertTrue(confirm.isValid());

        Activity shown = click(confirm);

        List<Received> registrations = backend.received("POST", "users");
        assertEquals(1, registrations.size());
        assertTrue(registrations.get(0).body.contains("\"firstName\":\"Anna\""));
        assertTrue(registrations.get(0).body.contains("\"prefix\":\"+43\""));
        // No other account is created in this test, so the registration is looked up by the id the
        // test expects for it.
        TaxiBackendStandIn.User user = backend.find("user-1");
        assertEquals("Huber", user.lastName);
        assertTrue(user.termsAccepted);
        assertTrue(form.isFinishing());
        assertEquals(MapsActivity.class, shown.getClass());
        assertFalse(shown.isFinishing());
        // The local session must belong to the same account the backend created.
        assertEquals(user.userId, App.getInstance().storage.getCurrentComponent().userId());
    }

    @Test
    public void anEmptyLastNameKeepsTheFormAndSendsNothing() {
        Activity form = click(launch().findViewById(R.id.btRegister));
        ((EditText) form.findViewById(R.id.etFirstname)).setText("Anna");
        ((Spinner) form.findViewById(R.id.spinnerPhone)).setSelection(1);
        ((EditText) form.findViewById(R.id.etPhoneNumber)).setText("6641234567");
        ((SwitchCompat) form.findViewById(R.id.switchTerms)).setChecked(true);
        settle();
        FormButton confirm = form.findViewById(R.id.btConfirmPhone);
        ((EditText) form.findViewById(R.id.etLastname)).setText("Huber");
        settle();
        assertTrue(confirm.isValid()); // all else is filled in
        ((EditText) form.findViewById(R.id.etLastname)).setText("");
        settle();
        assertFalse(confirm.isValid());

        // Clicking the invalid button must return the same form instance and post nothing.
        assertSame(form, click(confirm));
        assertTrue(backend.received("POST", "users").isEmpty());
        assertFalse(form.isFinishing());
    }
}
