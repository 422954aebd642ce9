/*
 * Launches the app against the local backend and checks that a user without an account lands on
 * WelcomeActivity with its pages and three visible, labelled buttons, and that the start requested
 * the configuration.
 */
package eu.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.features.login.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The app's start: App from the manifest, the launcher, and a new user on the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    /**
     * Stays null if the AppRun constructor throws, which is why tearDown checks it before stopping
     * the backend.
     */
    private AppRun run;

    @After
    public void tearDown() {
        if (run != null) run.close();
    }

    @Test
    public void newUserLandsOnWelcomeScreenWithPagesAndButtons() throws Exception {
        // Must run before anything calls RuntimeEnvironment.getApplication(): with
        // LazyApplication, App is created only then, and it has to read the base URL that AppRun
        // writes.
        run = new AppRun();
        Activity shown = run.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(WelcomeActivity.class, shown.getClass());
        ViewPager pages = shown.findViewById(R.id.view_pager);
        assertTrue(pages.getAdapter().getCount() > 0);
        // Each button must be visible and have text that is not empty.
        for (int id : new int[] {R.id.btLogin, R.id.btSignIn, R.id.btRegister}) {
            Button button = shown.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertFalse(button.getText().toString().isEmpty());
        }
        // the start fetched the dispatch centre's configuration from the backend
        assertFalse(run.backend.received("GET", "config").isEmpty());
    }
}
