/*
 * Checks sign-in with e-mail and password from the welcome screen. Two helpers open the form and
 * submit it: one launches the app and taps sign-in, the other types the credentials and taps the
 * login button, returning the screen shown afterwards. The first test follows a correct password
 * to the map and checks the login request, the session and the push token sent. The second checks
 * that a wrong password leaves the form open with the backend's message.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.firebase.iid.FirebaseInstanceId;

import eu.syrelio.App;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.login.welcome.WelcomeActivity;
import eu.syrelio.features.maps.MapsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn.Received;

/**
 * Job: a user with an account signs in on the welcome screen with e-mail and password; the device's
 * push token is sent for the user.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest extends AccountFlowTest {

    private Activity openSignIn() {
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity form = click(welcome.findViewById(R.id.btSignIn));
        assertEquals(RegisterSignInActivity.class, form.getClass());
        return form;
    }

    private Activity signIn(Activity form, String email, String password) {
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etPassword)).setText(password);
        return click(form.findViewById(R.id.btLogin));
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheMap() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity form = openSignIn();

        Activity shown = signIn(form, "eva@example.com", "s3cret-Pass");

        List<Received> logins = backend.received("POST", "users/login");
        assertEquals(1, logins.size());
        // The login must ask for a session, and exactly one must exist for the user afterwards.
        assertTrue(logins.get(0).query.contains("createSession=true"));
        assertTrue(logins.get(0).body.contains("\"password\":\"s3cret-Pass\""));
        String userId = backend.findByEmail("eva@example.com").userId;
        assertEquals(1, backend.sessions(userId).size());
        assertTrue(form.isFinishing());
        assertEquals(MapsActivity.class, shown.getClass());
        assertFalse(shown.isFinishing());
        assertEquals(userId, App.getInstance().storage.getCurrentComponent().userId());
        // The device's push token went to the backend for the user at sign-in.
        String[] pushToken = new String[1];
        // A one-element array lets the lambda hand the token out. The comparison below relies on
        // the listener having run by then.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> pushToken[0] = result.getToken());
        List<Received> pushTokens = backend.received("POST", "users/me/pushtoken");
        assertEquals(1, pushTokens.size());
        // The push token request must carry the signed-in user's id in MBACCOUNT, and the backend
        // must store the device's token for that user.
        assertEquals(userId, pushTokens.get(0).header("MBACCOUNT"));
        assertEquals(pushToken[0], backend.find(userId).pushToken);
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity form = openSignIn();

        Activity shown = signIn(form, "eva@example.com", "wrong");

        assertEquals(1, backend.received("POST", "users/login").size());
        // Getting the same form back means no new screen was opened.
        assertEquals(form, shown);
        assertFalse(form.isFinishing());
        assertEquals("E-mail or password wrong", latestDialogMessage());
        assertFalse(App.getInstance().storage.isLoggedIn());
    }
}
