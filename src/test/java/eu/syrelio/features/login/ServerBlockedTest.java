/*
 * Signs up anonymously, blocks the backend with a message, then starts the app again and expects
 * the blocked screen to show that exact message.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.ViewIds;
import eu.syrelio.features.login.serverblocked.ServerBlockedActivity;
import eu.syrelio.features.maps.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job: the backend blocks this app; a signed-in user opening the app sees the server's message. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerBlockedTest extends AccountFlowTest {

    @Test
    public void blockedServerShowsItsMessageOnTheNextStart() {
        Activity welcome = launch();
        // The start button signs the user up anonymously, so the second launch begins logged in.
        assertEquals(MapsActivity.class, click(welcome.findViewById(R.id.btLogin)).getClass());
        assertTrue(App.getInstance().storage.isLoggedIn());
        // The status checks so far are counted, so the assertion below needs exactly one more on
        // the second start. For example, 1 before means 2 after, whatever the first start did.
        int checks = backend.received("GET", "status").size();

        backend.block("This app version is no longer served. Please contact the dispatch centre.");
        Activity shown = launch();

        assertEquals(checks + 1, backend.received("GET", "status").size());
        assertEquals(ServerBlockedActivity.class, shown.getClass());
        assertFalse(shown.isFinishing());
        assertEquals("This app version is no longer served. Please contact the dispatch centre.",
                ((TextView) shown.findViewById(ViewIds.tvError)).getText().toString());
    }
}
