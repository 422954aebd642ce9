/*
 * Drives SignInPresenterImpl with a recording view and the app's real storage, and settles the
 * app's background work before reading what the view was told. Signing up a new e-mail ends in the
 * not-verified callback with nobody logged in. Signing in first fails on a wrong password, then
 * succeeds once the e-mail is verified and adds one backend session.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.features.login.signin.SignInPresenterImpl;
import eu.syrelio.features.login.signin.SignInView;

/** The app's sign-in presenter against the stand-in: unverified e-mail (420 flow), wrong and right password. */
public class SignInFlowTest extends BackendApiTest {

    /** Records what the presenter reports. */
    static final class RecordingView implements SignInView {
        /**
         * Each callback overwrites outcome, so a test sees only the last thing the presenter
         * reported.
         */
        String outcome;
        BackendError error;
        UserData user;

        @Override public void onError(BackendError backendError) { outcome = "error"; error = backendError; }
        @Override public void onUnknownError() { outcome = "unknown"; }
        /**
         * The loading callbacks leave outcome untouched, so they do not hide the result.
         */
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void onEmailNotVerified(UserData userData) { outcome = "emailNotVerified"; user = userData; }
        @Override public void onRegisterSuccess(UserData userData) { outcome = "success"; user = userData; }
        @Override public void onSocialSignInSuccess(UserData userData) { outcome = "social"; user = userData; }
    }

    private final RecordingView view = new RecordingView();

    @Test
    public void newEmailRegistrationAsksForVerificationAndLogsNobodyIn() {
        UserData data = new UserData();
        data.setFirstName("Anna");
        data.setPassword("secret1");
        // The e-mail goes to the constructor, not into the UserData, yet the view later gets a
        // user that carries it.
        new SignInPresenterImpl(view, app, "anna@example.com", app.storage).signUp(data, null);
        // The presenter answers asynchronously; without settle, outcome would still be null here.
        settle();

        assertEquals("emailNotVerified", view.outcome);
        assertEquals("anna@example.com", view.user.getEmail());
        assertFalse(app.storage.isLoggedIn());
    }

    @Test
    public void signInChecksThePasswordAndLogsTheUserIn() {
        UserData anna = register("anna@example.com", "secret1", "Anna");
        // The e-mail is verified first so that the right password can end in success and not in
        // the not-verified callback.
        backend.verifyEmail("anna@example.com");
        SignInPresenterImpl presenter = new SignInPresenterImpl(view, app, "anna@example.com", app.storage);

        presenter.signIn("anna@example.com", "wrong");
        settle();
        assertEquals("error", view.outcome);
        assertEquals(4010, view.error.getCode());
        assertFalse(app.storage.isLoggedIn());

        // The sessions are counted after the failed attempt and after registration, so the +1
        // below comes from the successful sign-in alone.
        int sessions = backend.sessions(anna.getUserId()).size();
        presenter.signIn("anna@example.com", "secret1");
        settle();
        assertEquals("success", view.outcome);
        assertTrue(app.storage.isLoggedIn());
        assertEquals(sessions + 1, backend.sessions(anna.getUserId()).size());
    }
}
