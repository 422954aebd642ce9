/*
 * Drives the sign-in form reached from the welcome screen through its Facebook, Google and Amazon
 * buttons, then checks the login request the backend received and the screen that results. Each
 * test first primes the provider's activity with signInNextWith for the account the next sign-in
 * returns, or leaves it unprimed to get a cancel. openSignIn brings all seven tests to the form.
 * knownUser links a social account to a user created beforehand so the backend recognises it, and
 * assertSignedIn checks the finished sign-in. The failure tests check that the form stays open and
 * that nothing is posted or stored.
 */
package eu.syrelio.features.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.amazon.login.AmazonLoginActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import eu.syrelio.App;
import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.features.login.AccountFlowTest;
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

/**
 * Jobs: signing in from the welcome screen with a Facebook, Google or Amazon account; an account
 * the backend does not know yet is registered first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SocialSignInTest extends AccountFlowTest {

    /**
     * Asserting the welcome screen first means the app starts signed out; each class check makes a
     * later click fail at the screen that went wrong rather than further on.
     */
    private Activity openSignIn() {
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity form = click(welcome.findViewById(R.id.btSignIn));
        assertEquals(RegisterSignInActivity.class, form.getClass());
        return form;
    }

    /** A user registered elsewhere who has linked a social account. */
    private TaxiBackendStandIn.User knownUser(String type, String accountId) throws Exception {
        // The account is made through the backend, not the app, so the app holds no session. The
        // same e-mail then fetches the held user.
        registerElsewhere("lena@example.com", "s3cret-Pass");
        TaxiBackendStandIn.User user = backend.findByEmail("lena@example.com");
        // This link lets the backend's social login find the user; the type strings match those
        // that findBySocialAccount is queried with.
        user.socialAccounts.put(type, accountId);
        return user;
    }

    private void assertSignedIn(Activity form, Activity shown, String userId) {
        // Exactly one session, so a doubled login request would fail here.
        assertEquals(1, backend.sessions(userId).size());
        assertTrue(form.isFinishing());
        assertEquals(MapsActivity.class, shown.getClass());
        assertFalse(shown.isFinishing());
        // Checks the user stored in the app's current component, not only the screen shown.
        assertEquals(userId, App.getInstance().storage.getCurrentComponent().userId());
    }

    @Test
    public void newFacebookAccountRegistersWithItsProfileAndSignsIn() {
        Activity form = openSignIn();
        // Primes the next Facebook sign-in with this id, first and last name and e-mail.
        FacebookActivity.signInNextWith("fb-4711", "Anna", "Huber", "anna@example.com");

        Activity register = click(form.findViewById(R.id.vgLoginFacebook));

        // Bodies are checked by substring, so field order and other fields in the JSON do not
        // matter.
        List<Received> logins = backend.received("POST", "users/login/facebook");
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).body.contains("\"userId\":\"fb-4711\""));
        assertTrue(logins.get(0).body.contains("\"email\":\"anna@example.com\""));
        // Unknown to the backend: the registration opens with the Facebook profile.
        assertEquals(RegisterSignInActivity.class, register.getClass());
        assertEquals("Anna", ((EditText) register.findViewById(R.id.etFirstname)).getText().toString());
        assertEquals("Huber", ((EditText) register.findViewById(R.id.etLastname)).getText().toString());
        // The loop picks the AT entry by its country code rather than by position, so the
        // adapter's order may change. Without an AT entry, the default selection stays.
        Spinner countries = register.findViewById(R.id.spinnerPhone);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("AT".equals(((PhoneCode) countries.getAdapter().getItem(i)).getCountryCode())) countries.setSelection(i);
        }
        ((EditText) register.findViewById(R.id.etPhoneNumber)).setText("6641234567");
        ((SwitchCompat) register.findViewById(R.id.switchTerms)).setChecked(true);
        settle();

        Activity shown = click(register.findViewById(R.id.btConfirmPhone));

        // Finding the user under the Facebook id shows that registration linked the account.
        TaxiBackendStandIn.User user = backend.findBySocialAccount("FACEBOOK", "fb-4711");
        assertEquals("anna@example.com", user.email);
        assertEquals("Huber", user.lastName);
        // Both the registration and the form it came from close.
        assertTrue(register.isFinishing());
        assertTrue(form.isFinishing());
        assertEquals(MapsActivity.class, shown.getClass());
        assertEquals(user.userId, App.getInstance().storage.getCurrentComponent().userId());
    }

    @Test
    public void knownGoogleAccountSignsIn() throws Exception {
        TaxiBackendStandIn.User user = knownUser("GOOGLE", "g-1001");
        Activity form = openSignIn();
        // The last argument is the photo, left null.
        SignInHubActivity.signInNextWith("g-1001", "lena@example.com", "Lena", "Gruber", null); // an account without a photo

        Activity shown = click(form.findViewById(R.id.vgLoginGoogle));

        List<Received> logins = backend.received("POST", "users/login/google");
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).body.contains("\"userId\":\"g-1001\""));
        // Only that a token field is present is checked, not its value.
        assertTrue(logins.get(0).body.contains("\"token\":\""));
        assertSignedIn(form, shown, user.userId);
    }

    @Test
    public void amazonButtonSignsInAKnownAccount() throws Exception {
        TaxiBackendStandIn.User user = knownUser("AMAZON", "amzn1.account.AB12");
        Activity form = openSignIn();

        // Cancelled on Amazon's page: its redirect carries no token and leaves the form as it is.
        assertEquals(form, click(form.findViewById(R.id.btLoginAmazon)));
        // The cancelled attempt left the form open and posted nothing.
        assertFalse(form.isFinishing());
        assertTrue(backend.received("POST", "users/login/amazon").isEmpty());

        // Primed only now, so the second click on the same button completes.
        AmazonLoginActivity.signInNextWith("amzn1.account.AB12", "Lena Gruber", "lena@example.com");
        Activity shown = click(form.findViewById(R.id.btLoginAmazon));

        List<Received> logins = backend.received("POST", "users/login/amazon");
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).body.contains("\"userId\":\"amzn1.account.AB12\""));
        // Only the token's prefix is compared.
        assertTrue(logins.get(0).body.contains("\"accessToken\":\"Atza|"));
        assertSignedIn(form, shown, user.userId);
    }

    @Test
    public void unknownAmazonAccountOpensTheRegistrationWithItsProfile() {
        Activity form = openSignIn();
        AmazonLoginActivity.signInNextWith("amzn1.account.CD34", "Max Bauer", "max@example.com");

        Activity register = click(form.findViewById(R.id.btLoginAmazon));

        assertEquals(1, backend.received("POST", "users/login/amazon").size());
        // The login was posted but no user exists for the account yet; creating one is left to the
        // registration form.
        assertNull(backend.findBySocialAccount("AMAZON", "amzn1.account.CD34"));
        assertEquals(RegisterSignInActivity.class, register.getClass());
        // A new registration activity opens rather than the form being reused.
        assertFalse(form == register);
        assertEquals("Max", ((EditText) register.findViewById(R.id.etFirstname)).getText().toString());
        assertEquals("Bauer", ((EditText) register.findViewById(R.id.etLastname)).getText().toString());
        // Nothing counts as signed in until registration is confirmed.
        assertFalse(App.getInstance().storage.isLoggedIn());
    }

    @Test
    public void cancelledFacebookLoginStaysOnTheSignInScreen() {
        Activity form = openSignIn();

        Activity shown = click(form.findViewById(R.id.vgLoginFacebook));

        // With no account primed, the click leaves the same form in front.
        assertEquals(form, shown);
        assertFalse(form.isFinishing());
        assertTrue(backend.received("POST", "users/login/facebook").isEmpty());
        // A cancel shows no dialog.
        assertNull(latestDialogMessage());
    }

    @Test
    public void facebookAccountWithoutEmailIsAskedForIt() {
        Activity form = openSignIn();
        // A null e-mail stands for a profile without one.
        FacebookActivity.signInNextWith("fb-4712", "Anna", "Huber", null);

        Activity shown = click(form.findViewById(R.id.vgLoginFacebook));

        assertEquals(form, shown);
        assertEquals(form.getString(R.string.login_facebook_missing_email), latestDialogMessage());
        // The missing e-mail is caught before any login is posted.
        assertTrue(backend.received("POST", "users/login/facebook").isEmpty());
    }

    /**
     * Facebook signs the user in but the server cannot be reached for the app's login: the
     * connection error is shown and the user stays on the sign-in screen.
     */
    @Test
    public void facebookLoginWithoutTheServerShowsTheConnectionError() {
        Activity form = openSignIn();
        FacebookActivity.signInNextWith("fb-4713", "Anna", "Huber", "anna@example.com");
        // The backend is stopped after priming, so the Facebook step still succeeds and only the
        // app's own login request fails.
        backend.stop();

        Activity shown = click(form.findViewById(R.id.vgLoginFacebook));

        assertEquals(form, shown);
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.error_connection_description), latestDialogMessage());
        // The error leaves the app signed out.
        assertFalse(App.getInstance().storage.isLoggedIn());
    }
}
