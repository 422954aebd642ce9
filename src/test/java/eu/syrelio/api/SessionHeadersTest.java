/*
 * Registers users, logs them into the app's storage, and reads the headers the backend received
 * for GET users/me made through App.getApiClient(). It covers the fixed headers of a signed-in
 * call, the MBAPPTOKEN taken from the server's session list and ended at logout, and a sign-up
 * without an e-mail whose session is reused.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import backend.TaxiBackendStandIn.Received;
import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.password.AuthRequest;

/** The signed-in user's TaxiApi carries the user's account and session and the storage headers. */
public class SessionHeadersTest extends BackendApiTest {

    @Test
    public void userCallCarriesAccountAndStorageHeaders() {
        UserData anna = register("anna@example.com", "secret1", "Anna");
        // The login comes before getApiClient, because the client returned belongs to the current
        // user.
        app.storage.login(anna);

        assertEquals("Anna", app.getApiClient().getUserData().blockingFirst().getFirstName());
        Received fetch = last("GET", "users/me");
        assertEquals(anna.getUserId(), fetch.header("MBACCOUNT"));
        // MBZENTRALE is compared with the backend's own dispatch_center setting, not with a
        // literal.
        assertEquals(backend.config.get("dispatch_center"), fetch.header("MBZENTRALE"));
        // MBSPRACHE is only checked to be non-empty; the other header values are checked exactly.
        assertFalse(fetch.header("MBSPRACHE").isEmpty());
        assertEquals("ANDROID", fetch.header("MBPLATFORM"));
        assertEquals("12.1.4352", fetch.header("MBVERSION"));
    }

    @Test
    public void sessionTokenFromTheServerIsSentBackUntilLogout() {
        UserData anna = register("anna@example.com", "secret1", "Anna");
        app.storage.login(anna);
        TaxiApi api = app.getApiClient();

        // This call opens a session at the backend, and the last one listed is taken as the token
        // the app should now send.
        api.authenticateFms(true, new AuthRequest(anna.getMbAccount(), "secret1")).blockingAwait();
        java.util.List<String> sessions = backend.sessions(anna.getUserId());
        String token = sessions.get(sessions.size() - 1);
        api.getUserData().blockingFirst();
        assertEquals(token, last("GET", "users/me").header("MBAPPTOKEN"));

        api.logout().blockingAwait();
        // The logout has to end the session at the server, which the 401 on the next call
        // confirms.
        assertFalse(backend.sessions(anna.getUserId()).contains(token));
        // the ended session is refused
        assertEquals(401, BackendErrors.toBackendError(errorOf(api.getUserData().ignoreElements())).getStatusCode());
    }

    @Test
    public void anonymousAccountCallsCarryTheSessionOfTheSignUp() {
        // deviceSignUp sets only the device info, so this account has no e-mail or password; its
        // first session is the one the sign-up created.
        UserData device = accountApi.signUp(deviceSignUp()).blockingFirst().getUser();
        app.storage.login(device);
        app.getApiClient().getUserData().blockingFirst();
        Received fetch = last("GET", "users/me");
        assertEquals(device.getUserId(), fetch.header("MBACCOUNT"));
        assertEquals(backend.sessions(device.getUserId()).get(0), fetch.header("MBAPPTOKEN"));
    }

    /**
     * Builds a sign-up that carries only the app's device info, with no e-mail and no user data.
     */
    private eu.syrelio.api.model.signup.SignUpData deviceSignUp() {
        eu.syrelio.api.model.signup.SignUpData data = new eu.syrelio.api.model.signup.SignUpData();
        data.setDeviceInfo(app.getDeviceInfo());
        return data;
    }
}
