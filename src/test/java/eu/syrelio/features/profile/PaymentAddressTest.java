/*
 * Fills in the invoice-address form reached from the profile, leaves it with the back key and
 * accepts the prompt to save. The test then checks three things: a single PUT of the user data,
 * the address fields as the backend stored them, and the one-line summary the profile shows
 * afterwards. The country is chosen through the dropdown's item-click listener, as a tap on its
 * entry would choose it.
 */
package eu.syrelio.features.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.profile.overview.ProfileActivity;
import eu.syrelio.features.profile.paymentaddress.PaymentAddressActivity;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a signed-in user enters an invoice address from the profile screen; leaving with the
 * changes asks to save them, and saving sends the address with the user data and shows it on the
 * profile.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaymentAddressTest extends AccountFlowTest {

    @Test
    public void invoiceAddressIsSavedFromTheProfile() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        Activity profile = click(drawerEntry(maps, R.string.menu_main_profile));
        // Before anything is saved the profile shows its placeholder text.
        assertEquals("No invoice address set", text(profile, R.id.tvPaymentAddressSubtitle));

        Activity edit = click(profile.findViewById(R.id.vgPaymentAddress));
        assertEquals(PaymentAddressActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.etStreet)).setText("Ringstraße");
        ((EditText) edit.findViewById(R.id.etHouseNumber)).setText("12");
        ((EditText) edit.findViewById(R.id.etZip)).setText("1010");
        ((EditText) edit.findViewById(R.id.etCity)).setText("Wien");
        AutoCompleteTextView country = edit.findViewById(R.id.etCountry);
        // The position passed is AT's index in Locale.getISOCountries(); it picks Austria only if
        // the dropdown lists the ISO codes in that same order.
        country.getOnItemClickListener().onItemClick(null, null, Arrays.asList(Locale.getISOCountries()).indexOf("AT"), 0);

        // Leaving with changes asks first; "save" sends the address.
        edit.onBackPressed();
        // Settling lets the unsaved-changes dialog appear before its message is read.
        settle();
        assertEquals("Your changes have not been saved yet.", latestDialogMessage());
        // The positive button saves; click hands back the screen that is on top afterwards.
        Activity shown = click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // The address goes out with the user data in exactly one PUT to users/me.
        assertEquals(1, backend.received("PUT", "users/me").size());
        Map<?, ?> saved = (Map<?, ?>) backend.find(userId).paymentAddress;
        assertEquals("Ringstraße", saved.get("street"));
        assertEquals("1010", saved.get("zipCode"));
        // The country is stored as its ISO code, not as a display name.
        assertEquals("AT", saved.get("country"));
        assertEquals(ProfileActivity.class, shown.getClass());
        // The summary reads street and house number, then zip and city: "Ringstraße 12, 1010
        // Wien".
        assertEquals("Ringstraße 12, 1010 Wien", text(shown, R.id.tvPaymentAddressSubtitle));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
