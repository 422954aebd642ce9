/*
 * Checks the version gate at app start. Each test puts a min_version for android into the
 * backend's config, launches the app and looks at which screen shows. A full three-part version
 * sends the user to the update screen, while a two-part one forces nothing and the welcome screen
 * appears.
 */
package eu.syrelio.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import eu.syrelio.AppRun;
import eu.syrelio.ViewIds;
import eu.syrelio.features.login.welcome.WelcomeActivity;
import eu.syrelio.features.update.UpdateActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job: the dispatch centre requires a newer app version, so the app shows the update screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForcedUpdateTest extends AccountFlowTest {

    @Test
    public void minVersionAboveThisAppSendsTheUserToTheUpdateScreen() {
        backend.config.put("min_version", Collections.singletonMap("android", "12.2.0"));

        // As on a device, the installed app has an icon (the system default: the app sets none).
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Without an icon registered for the package, the update screen's image would have nothing
        // to show and the icon check below would fail.
        shadowOf(packages).setApplicationIcon(AppRun.PACKAGE, packages.getDefaultActivityIcon());

        Activity shown = launch();

        // Confirms the config was actually fetched, so the screen shown follows from min_version
        // and not from a request that never happened.
        assertFalse(backend.received("GET", "config").isEmpty());
        assertEquals(UpdateActivity.class, shown.getClass());
        assertEquals(View.VISIBLE, shown.findViewById(ViewIds.root).getVisibility());
        assertNotNull(((ImageView) shown.findViewById(ViewIds.icon)).getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(ViewIds.action_update).getVisibility());
    }

    @Test
    public void aMinVersionThatIsNoFullVersionForcesNoUpdate() {
        // This value has only two parts, so it counts as no full version and the app starts
        // normally.
        backend.config.put("min_version", Collections.singletonMap("android", "12.2"));

        Activity shown = launch();

        assertFalse(backend.received("GET", "config").isEmpty());
        assertEquals(WelcomeActivity.class, shown.getClass());
    }
}
