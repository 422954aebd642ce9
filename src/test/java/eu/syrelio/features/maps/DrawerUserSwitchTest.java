/*
 * Signs in one user, then uses the side menu's user spinner to open the registration. It registers
 * a second user there, who becomes current back in the same map activity. It then selects the
 * first user's row and checks that the app acts for that user again. The checks use the session
 * manager, the API client, the profile screen and the account header of the last users/me request.
 */
package eu.syrelio.features.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.profile.overview.ProfileActivity;
import eu.syrelio.injection2.UserSessionManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn.Received;

/**
 * Job: a signed-in user adds a second user through the "add user" row of the side menu's user
 * spinner, then switches back to the first user there; the app then works for that user.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DrawerUserSwitchTest extends AccountFlowTest {

    @Test
    public void pickingTheOtherUserInTheDrawerSwitchesTheAccount() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        String eva = backend.findByEmail("eva@example.com").userId;

        // Eva and the "add user" row, which opens the registration.
        Spinner users = maps.findViewById(R.id.spinnerUser);
        assertEquals(View.VISIBLE, users.getVisibility());
        // One row for the signed-in user plus the add-user row at index 1; selecting that row
        // opens the registration.
        assertEquals(2, users.getAdapter().getCount());
        users.setSelection(1);
        settle();
        Activity register = follow();
        assertEquals(RegisterSignInActivity.class, register.getClass());
        ((EditText) register.findViewById(R.id.etFirstname)).setText("Anna");
        ((EditText) register.findViewById(R.id.etLastname)).setText("Huber");
        Spinner countries = register.findViewById(R.id.spinnerPhone);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("AT".equals(((PhoneCode) countries.getAdapter().getItem(i)).getCountryCode())) countries.setSelection(i);
        }
        ((EditText) register.findViewById(R.id.etPhoneNumber)).setText("6641234567");
        ((SwitchCompat) register.findViewById(R.id.switchTerms)).setChecked(true);
        settle();
        // Confirming the phone returns to the existing map activity rather than a new one, and the
        // new user becomes current.
        assertSame(maps, click(register.findViewById(R.id.btConfirmPhone)));
        // The second account made at the backend has the id user-2.
        String anna = backend.find("user-2").userId;
        UserSessionManager storage = App.getInstance().storage;
        assertEquals(anna, storage.getCurrentComponent().userId());

        // Both users and the "add user" row; Eva is picked.
        assertEquals(3, users.getAdapter().getCount());
        // The add-user row is last, so only indexes 0 and 1 are searched for the first user's
        // display name. getView builds a fresh row for each check.
        int evaRow = -1;
        for (int i = 0; i < 2; i++) {
            View row = users.getAdapter().getView(i, null, users);
            if ("Eva Berger".equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) evaRow = i;
        }
        users.setSelection(evaRow);
        settle();

        assertEquals(eva, storage.getCurrentComponent().userId());
        // Same instance: after the switch, the app's API client is the one belonging to the first
        // user's session component.
        assertSame(storage.getUserComponent(eva).taxiApi(), App.getInstance().getApiClient());
        Activity profile = click(drawerEntry(maps, R.string.menu_main_profile));
        assertEquals(ProfileActivity.class, profile.getClass());
        assertEquals("Eva Berger", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        List<Received> fetches = backend.received("GET", "users/me");
        // The newest users/me request must carry the first user's id in its MBACCOUNT header, so
        // requests after the switch address that account.
        assertEquals(eva, fetches.get(fetches.size() - 1).header("MBACCOUNT"));
    }
}
