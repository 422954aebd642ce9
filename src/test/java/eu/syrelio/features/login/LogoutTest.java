package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.features.login.welcome.WelcomeActivity;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.profile.overview.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job: a signed-in user opens the profile from the map's side menu, logs out there, which ends the
 * session of the sign-in at the server, and is back at the welcome screen without an error.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogoutTest extends AccountFlowTest {

    @Test
    public void logoutOnTheProfileReturnsToTheWelcomeScreen() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        assertEquals(MapsActivity.class, maps.getClass());
        String userId = backend.findByEmail("eva@example.com").userId;
        assertEquals(1, backend.sessions(userId).size());
        String session = backend.sessions(userId).get(0);
        // The user's calls carry it.
        assertEquals(session, backend.received("GET", "users/me").get(0).header("MBAPPTOKEN"));

        Activity profile = click(drawerEntry(maps, R.string.menu_main_profile));
        assertEquals(ProfileActivity.class, profile.getClass());
        assertEquals("Eva Berger", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());

        java.util.List<Throwable> errors = recordRxErrors();
        Activity shown = click(profile.findViewById(R.id.btLogOut));

        java.util.List<backend.TaxiBackendStandIn.Received> logouts = backend.received("POST", "users/logout");
        // The other device logged out after its registration; then this one.
        assertEquals(2, logouts.size());
        assertEquals(userId, logouts.get(1).header("MBACCOUNT"));
        // The session that the sign-in started is the one that ends.
        assertEquals(session, logouts.get(1).header("MBAPPTOKEN"));
        assertTrue(backend.sessions(userId).isEmpty());
        assertFalse(App.getInstance().storage.isLoggedIn());
        assertTrue(profile.isFinishing());
        assertEquals(WelcomeActivity.class, shown.getClass());
        assertFalse(shown.isFinishing());
        // The map screen started after the last user's logout finds nobody logged in: no error.
        assertEquals("[]", errors.toString());
    }
}
