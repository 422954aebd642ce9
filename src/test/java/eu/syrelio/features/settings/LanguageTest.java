package eu.syrelio.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.security.Permission;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.common.LocaleUtils;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.menu.MenuFlowTest;
import eu.syrelio.features.settings.locale.ChangeLocaleActivity;

/**
 * Job: the user picks another language in the settings (language, then its region); the app keeps
 * it and restarts its process at the launcher, whose screen then uses it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Tall enough that the side menu and the region list show all their entries without scrolling.
@Config(qualifiers = "h1000dp")
public class LanguageTest extends MenuFlowTest {

    /** Thrown where the process would end (Runtime.exit), so that the test goes on. */
    private static final class ProcessExit extends SecurityException {
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() throws Exception {
        Activity maps = signIn();
        Activity settings = click(drawerEntry(maps, R.string.menu_main_settings));
        Activity languages = click(settings.findViewById(R.id.action_change_language));
        assertEquals(ChangeLocaleActivity.class, languages.getClass());
        // The toolbar shows the screen's title, not the app's name.
        Toolbar toolbar = languages.findViewById(R.id.toolbar);
        assertEquals(languages.getString(R.string.settings_change_language_language_title), toolbar.getTitle().toString());

        click(clickable(languages, "Deutsch"));
        assertEquals("Deutsch", toolbar.getTitle().toString());
        assertEquals(languages.getString(R.string.settings_change_language_region_title), toolbar.getSubtitle().toString());

        exits(() -> clickable(languages, "Österreich").performClick());
        assertEquals(new Locale("de", "AT"), LocaleUtils.getOverrideLocale(languages));
        assertTrue(languages.isFinishing());
        Intent rebirth = shadowOf(languages).getNextStartedActivityForResult().intent;
        assertEquals(ProcessPhoenix.class.getName(), rebirth.getComponent().getClassName());

        // The restart's own process starts the launcher, which now speaks the chosen language.
        ActivityController<ProcessPhoenix> phoenix = Robolectric.buildActivity(ProcessPhoenix.class, rebirth);
        exits(phoenix::create);
        Activity shown = open(shadowOf(phoenix.get()).getNextStartedActivityForResult().intent);
        assertEquals(MapsActivity.class, shown.getClass());
        assertEquals(new Locale("de", "AT"), shown.getResources().getConfiguration().getLocales().get(0));
    }

    /** Runs the action, which must end the process; the process is kept alive. */
    private static void exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessExit();
            }
        });
        try {
            action.run();
            fail("the process was not ended");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof ProcessExit)) cause = cause.getCause();
            if (cause == null) throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
