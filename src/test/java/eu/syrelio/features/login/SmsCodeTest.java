/*
 * Drives registration through the screens with mobile-number verification turned on in the current
 * branding. It fills the form, confirms the phone, and checks that the SMS-code screen opens and
 * that one verification request was sent. It then checks that only the code the backend generated
 * marks the user verified and moves on to the map. Each step calls settle() before the test reads
 * what the screens show.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.di.app.MoshiModule;

import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.common.brandingconfig.BrandingConfig;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.features.login.smscode.SmsCodeActivity;
import eu.syrelio.features.maps.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job: with a branding that verifies mobile numbers, a new user registers and confirms the phone
 * number with the 4-digit SMS code; a wrong code shows the backend's message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SmsCodeTest extends AccountFlowTest {

    @Test
    public void registeringAsksForTheSmsCode() throws Exception {
        Activity welcome = launch();
        // The branding of this dispatch centre asks to verify mobile numbers.
        BrandingConfig verify = new MoshiModule().provideMoshi().adapter(BrandingConfig.class)
                .fromJson("{\"verify_mobile_number\":true}");
        // The parsed config carries only the one flag. Merging it into the current config turns
        // verification on, and the next line checks that it did before the form opens.
        BrandingConfigRepository.getInstance().getCurrentConfig().merge(verify);
        assertTrue(BrandingConfigRepository.getInstance().getCurrentConfig().getVerifyMobileNumber());

        Activity form = click(welcome.findViewById(R.id.btRegister));
        ((EditText) form.findViewById(R.id.etFirstname)).setText("Anna");
        ((EditText) form.findViewById(R.id.etLastname)).setText("Huber");
        Spinner countries = form.findViewById(R.id.spinnerPhone);
        // Selects the spinner row whose country code is AT. The description check below expects
        // that country's +43 prefix followed by the entered digits.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("AT".equals(((PhoneCode) countries.getAdapter().getItem(i)).getCountryCode())) countries.setSelection(i);
        }
        ((EditText) form.findViewById(R.id.etPhoneNumber)).setText("6641234567");
        ((SwitchCompat) form.findViewById(R.id.switchTerms)).setChecked(true);
        settle();

        // The activity click returns must be the SMS-code screen, and its description repeats the
        // full international number.
        Activity sms = click(form.findViewById(R.id.btConfirmPhone));
        assertEquals(SmsCodeActivity.class, sms.getClass());
        assertTrue(((TextView) sms.findViewById(R.id.tvDescription)).getText().toString().contains("+436641234567"));
        // Exactly one POST to the verification endpoint means the SMS was requested once, by the
        // confirm click.
        assertEquals(1, backend.received("POST", "users/me/verification").size());
        String code = backend.smsCode("user-1");
        assertEquals(4, code.length());

        // A wrong code: the backend's message, the screen stays.
        EditText pin = sms.findViewById(R.id.etPinEntry);
        // Picks a four-digit code that surely differs from the real one: 1111 if the real code
        // happens to be 0000, and 0000 otherwise.
        pin.setText(code.equals("0000") ? "1111" : "0000");
        settle();
        assertEquals("Wrong verification code", latestDialogMessage());
        assertFalse(backend.find("user-1").phoneVerified);
        assertEquals(SmsCodeActivity.class, follow().getClass());

        // The right code: verified, and the app goes on to the map.
        pin.setText("");
        // The field is cleared before the real code is typed.
        pin.setText(code);
        settle();
        Activity shown = follow();
        // Two submits in total: the wrong code and this one.
        assertEquals(2, backend.received("POST", "users/me/verification/submit").size());
        assertTrue(backend.find("user-1").phoneVerified);
        // isFinishing shows that the code screen closes itself after success instead of staying
        // below the map.
        assertTrue(sms.isFinishing());
        assertEquals(MapsActivity.class, shown.getClass());
    }
}
