/*
 * Runs sign-up, login, password reset, profile update and password re-check through the app's
 * AccountApi and API client, against the backend that BackendApiTest provides. Each test checks
 * both the answer and the state the backend keeps, such as sessions, reset requests and the push
 * token. Session checks compare counts taken before the call, so sessions opened earlier do not
 * affect them.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.model.signup.DeviceInfo;
import eu.syrelio.api.model.signup.SignUpData;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.UserRequest;
import eu.syrelio.api.model.signup.password.PasswordResetRequest;

/** Sign-up and login as the app's AccountApi and TaxiApi run them against the stand-in. */
public class AccountFlowTest extends BackendApiTest {

    @Test
    public void registeredEmailIsUnverifiedUntilConfirmedAndLoginOpensASession() {
        UserData anna = register("anna@example.com", "secret1", "Anna");
        assertFalse(anna.isEmailVerified());
        assertFalse(anna.isAnonymous());

        backend.verifyEmail("anna@example.com");
        // The count is taken before login, so the check expects exactly one more session whatever
        // registering opened.
        int sessions = backend.sessions(anna.getUserId()).size();
        UserData login = accountApi.loginWithFms(true, auth("anna@example.com", "secret1")).blockingFirst().getUser();
        assertEquals(anna.getUserId(), login.getUserId());
        assertTrue(login.isEmailVerified());
        assertEquals(sessions + 1, backend.sessions(anna.getUserId()).size());
    }

    @Test
    public void oneAnonymousAccountPerDevice() {
        SignUpData device = new SignUpData();
        // The same device info is sent twice; the second sign-up must return the same user id, so
        // a device gets only one anonymous account.
        device.setDeviceInfo(new DeviceInfo("device-1", null, "Robolectric", "10", "12.1.4352"));
        UserData first = accountApi.signUp(device).blockingFirst().getUser();
        UserData again = accountApi.signUp(device).blockingFirst().getUser();
        assertTrue(first.isAnonymous());
        assertEquals(first.getUserId(), again.getUserId());
    }

    @Test
    public void passwordResetOnlyForKnownEmail() {
        register("anna@example.com", "secret1", "Anna");
        PasswordResetRequest request = new PasswordResetRequest();
        request.setEmail("anna@example.com");
        assertTrue(accountApi.requestPasswordReset(request).blockingFirst().getMessage().contains("anna@example.com"));
        assertEquals(1, backend.passwordResets("anna@example.com"));

        request.setEmail("nobody@example.com");
        // ignoreElements discards the answer so that only the failure reaches errorOf; an unknown
        // email must give status 404.
        assertEquals(404, BackendErrors.toBackendError(errorOf(accountApi.requestPasswordReset(request).ignoreElements())).getStatusCode());
    }

    @Test
    public void updatedNameAndPushTokenAreHeldForTheUser() {
        UserData anna = register("anna@example.com", "secret1", "Anna");
        // Anna is logged in to the app's storage before the calls below go through
        // app.getApiClient().
        app.storage.login(anna);
        UserData change = new UserData();
        change.setFirstName("Annabel");
        UserRequest request = new UserRequest();
        request.setUserData(change);

        assertEquals("Annabel", app.getApiClient().updateUserData(request).blockingFirst().getFirstName());
        // A fresh fetch confirms that the backend kept the new name, not just that the update
        // echoed it back.
        assertEquals("Annabel", app.getApiClient().getUserData().blockingFirst().getFirstName());
        app.getApiClient().sendPushToken("push-1").blockingAwait();
        assertEquals("push-1", backend.find(anna.getUserId()).pushToken);
    }

    @Test
    public void passwordRecheckAcceptsOnlyTheUsersPassword() {
        UserData anna = register("anna@example.com", "secret1", "Anna");
        app.storage.login(anna);
        int sessions = backend.sessions(anna.getUserId()).size();
        // With false, a correct password must complete without opening a new session, so the count
        // stays the same; a wrong password must fail with 401.
        app.getApiClient().authenticateFms(false, new eu.syrelio.api.model.signup.password.AuthRequest(anna.getMbAccount(), "secret1")).blockingAwait();
        assertEquals(sessions, backend.sessions(anna.getUserId()).size());
        assertEquals(401, BackendErrors.toBackendError(errorOf(app.getApiClient()
                .authenticateFms(false, new eu.syrelio.api.model.signup.password.AuthRequest(anna.getMbAccount(), "wrong")))).getStatusCode());
    }
}
