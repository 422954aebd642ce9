package eu.syrelio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.injection2.UserSessionManager;

/** App.getApiClient() is the TaxiApi of the current user: login, selectUser and logout switch it. */
public class UserSwitchTest extends BackendApiTest {

    @Test
    public void loginSelectAndLogoutSwitchTheApiInUse() {
        UserSessionManager session = app.storage;
        // each registration's answer is followed by its login, as in the app
        UserData anna = register("anna@example.com", "secret1", "Anna");
        session.login(anna);
        // as a screen does, watch the user's profile: its load stores the user for the session
        session.getUserComponent(anna.getUserId()).userRepository().getResults().subscribe();
        settle();
        Object annaApi = app.getApiClient();
        UserData ben = register("ben@example.com", "secret2", "Ben");
        session.login(ben);
        assertNotSame(annaApi, app.getApiClient());
        assertEquals(ben.getUserId(), accountOfNextCall());

        session.selectUser(anna.getUserId());
        assertEquals(anna.getUserId(), accountOfNextCall());

        session.logout(anna.getUserId());
        assertEquals(ben.getUserId(), accountOfNextCall());
        session.logout(ben.getUserId());
        assertFalse(session.isLoggedIn());
    }

    /** The MBACCOUNT header of a getUserData call through App.getApiClient(). */
    private String accountOfNextCall() {
        settle();
        app.getApiClient().getUserData().blockingFirst();
        return last("GET", "users/me").header("MBACCOUNT");
    }
}
