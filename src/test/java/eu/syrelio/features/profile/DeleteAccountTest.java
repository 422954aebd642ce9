package eu.syrelio.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import backend.TaxiBackendStandIn;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import eu.syrelio.App;
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.login.welcome.WelcomeActivity;
import eu.syrelio.features.profile.deleteaccount.DeleteAccountActivity;
import eu.syrelio.features.profile.overview.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a signed-in user deletes the account from the profile screen after confirming the
 * password. A wrong password shows the backend's refusal and keeps the account; the right one
 * deletes it on the backend and the app is back at the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeleteAccountTest extends AccountFlowTest {

    @Test
    public void deleteAccountFromTheProfile() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        String userId = backend.findByEmail("eva@example.com").userId;
        Activity profile = click(drawerEntry(maps, R.string.menu_main_profile));
        assertEquals(ProfileActivity.class, profile.getClass());

        Activity delete = click(profile.findViewById(R.id.vgDeleteAccount));
        assertEquals(DeleteAccountActivity.class, delete.getClass());
        delete.findViewById(R.id.btDeleteAccount).performClick();
        settle();
        Dialog prompt = ShadowDialog.getLatestDialog();

        // Wrong password: the prompt shows the backend's refusal (its status line), the account stays.
        assertEquals(DeleteAccountActivity.class, enterPassword(prompt, "wrong-Pass").getClass());
        assertEquals("E-mail or password wrong", ((TextView) prompt.findViewById(R.id.error_message)).getText().toString());
        assertNotNull(backend.findByEmail("eva@example.com"));
        assertTrue(backend.received("DELETE", "users/me").isEmpty());

        // Right password: the account is deleted and the app starts over at the welcome screen.
        java.util.List<Throwable> errors = recordRxErrors();
        Activity shown = enterPassword(prompt, "s3cret-Pass");
        assertEquals(1, backend.received("DELETE", "users/me").size());
        assertEquals("password=s3cret-Pass", backend.received("DELETE", "users/me").get(0).body);
        assertNull(backend.find(userId));
        assertTrue(backend.sessions(userId).isEmpty());
        assertFalse(App.getInstance().storage.isLoggedIn());
        assertEquals(WelcomeActivity.class, shown.getClass());
        assertEquals("[]", errors.toString());
    }

    // The connection is gone when a user without a password deletes the account: the delete
    // screen stays and shows the connection error, the map does not open and the user stays signed in.
    @Test
    public void failedDeletionStaysWithTheConnectionError() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        // An account that signs in with Google only.
        TaxiBackendStandIn.User user = backend.findByEmail("eva@example.com");
        user.password = null;
        user.socialAccounts.put("GOOGLE", "g-1001");
        Activity form = click(launch().findViewById(R.id.btSignIn));
        SignInHubActivity.signInNextWith("g-1001", "eva@example.com", "Eva", "Berger", null);
        Activity maps = click(form.findViewById(R.id.vgLoginGoogle));
        Activity profile = click(drawerEntry(maps, R.string.menu_main_profile));
        Activity delete = click(profile.findViewById(R.id.vgDeleteAccount));
        assertEquals(DeleteAccountActivity.class, delete.getClass());

        backend.stop();
        Activity shown = click(delete.findViewById(R.id.btDeleteAccount));

        assertEquals(DeleteAccountActivity.class, shown.getClass());
        assertFalse(delete.isFinishing());
        assertEquals(delete.getString(R.string.error_connection_description), latestDialogMessage());
        assertTrue(App.getInstance().storage.isLoggedIn());
    }

    private Activity enterPassword(Dialog prompt, String password) {
        ((EditText) prompt.findViewById(R.id.password)).setText(password);
        return click(((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
