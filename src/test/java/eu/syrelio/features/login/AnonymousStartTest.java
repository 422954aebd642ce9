/*
 * Drives the anonymous start through the app's screens under Robolectric. It launches the app and
 * taps the welcome screen's start button. It then checks the requests the backend logged, which
 * screen the app ended up on, and the stored login state.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.features.login.welcome.WelcomeActivity;
import eu.syrelio.features.maps.MapsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn.Received;

/** Job: a new user taps "Start now" on the welcome screen and gets an anonymous account. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnonymousStartTest extends AccountFlowTest {

    @Test
    public void startNowSignsUpAnonymouslyAndOpensTheMap() {
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        View startNow = welcome.findViewById(R.id.btLogin);
        assertEquals(View.VISIBLE, startNow.getVisibility());

        Activity shown = click(startNow);

        // Exactly one anonymous sign-up must reach the backend, since a second would mean the tap
        // started it twice. Its body must carry the device details.
        List<Received> signUps = backend.received("POST", "users/anonymous");
        assertEquals(1, signUps.size());
        assertTrue(signUps.get(0).body.contains("deviceInfo"));
        assertTrue(welcome.isFinishing());
        assertEquals(MapsActivity.class, shown.getClass());
        assertFalse(shown.isFinishing());
        assertTrue(App.getInstance().storage.isLoggedIn());
    }
}
