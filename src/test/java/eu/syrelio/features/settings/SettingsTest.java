/*
 * Exercises the settings screen reached from the side menu, once with full user data and once with
 * data that cannot load. The first test makes the user settings visible on the backend, turns on
 * the history switch and saves; a password prompt must pass before the options are stored, and the
 * save action goes back to disabled. The second test plants a login in the default preferences
 * that the backend does not recognise, announces a package update, and checks that the settings
 * still open. In that case no Rx error may be raised and nothing may be offered for saving. Both
 * rely on the inherited sign-in and launch helpers and read the backend's recorded requests.
 */
package eu.syrelio.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.App;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.common.user.UserStorage;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.menu.MenuFlowTest;
import eu.syrelio.storage.SharedPreferencesTokenStorage;

/**
 * Job: the user opens the settings from the side menu, turns on the password check for the order
 * history and saves it after confirming the password; the backend then holds the new options.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Tall enough that the side menu shows its lower entries without scrolling.
@Config(qualifiers = "h1000dp")
public class SettingsTest extends MenuFlowTest {

    @Test
    public void protectTheHistoryAfterThePasswordCheck() throws Exception {
        Activity maps = signIn();
        // Flagging the backend record before the screen opens is what makes the user-settings
        // section load as shown.
        backend.find(userId).settingsVisible = true;

        Activity settings = click(drawerEntry(maps, R.string.menu_main_settings));
        assertEquals(SettingsActivity.class, settings.getClass());
        assertTrue(settings.findViewById(R.id.userSettings).isShown());
        MenuItem save = ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSave);
        // Save stays disabled until something changes.
        assertFalse(save.isEnabled());

        click(settings.findViewById(R.id.switchHistory));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switchHistory)).isChecked());
        assertTrue(save.isEnabled());
        ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuSave, 0);
        settle();

        // Saving asks for the password first, in a dialog with its own password field.
        AlertDialog prompt = latestDialog();
        ((EditText) prompt.findViewById(R.id.password)).setText("s3cret-Pass");
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));

        // Index 1 is the second login request; the password check sends createSession=false so it
        // confirms the password without starting a new session.
        assertEquals("createSession=false", backend.received("POST", "users/login").get(1).query);
        assertEquals(1, backend.received("PUT", "users/me").size());
        // The stored options hold history on and payment still off.
        Map<?, ?> stored = (Map<?, ?>) backend.find(userId).passwordOptions;
        assertEquals(true, stored.get("history"));
        assertEquals(false, stored.get("payment"));
        // Once saved there are no pending changes, so save is disabled again.
        assertFalse(save.isEnabled());
    }

    // After an update from a version that kept only the login, the user's data cannot load (the
    // backend no longer knows that session): the settings still open without an error, with
    // nothing to save.
    @Test
    public void settingsOpenWithoutTheUserData() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The default preferences file is named after the package plus "_preferences"; mode 0 is
        // private.
        SharedPreferences global = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        // A token the backend has no session for, so loading the user data will fail.
        new SharedPreferencesTokenStorage(global).setToken("legacy-token");
        UserData userData = new Moshi.Builder().build().adapter(UserData.class)
                .fromJson("{\"userId\":\"u-legacy\",\"email\":\"old@example.com\"}");
        new UserStorage(global, new Moshi.Builder().build()).saveUserData(userData);
        // The broadcast is limited to this package and announces that the app was just updated.
        app.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED").setPackage(app.getPackageName()));
        // Idling the main looper lets the registered receivers handle the broadcast before launch.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored login is enough for launch to land on the map screen.
        Activity maps = launch();
        assertEquals(MapsActivity.class, maps.getClass());
        // Errors are recorded from here on, covering only the opening of the settings.
        List<Throwable> errors = recordRxErrors();

        Activity settings = click(drawerEntry(maps, R.string.menu_main_settings));

        assertEquals(SettingsActivity.class, settings.getClass());
        assertFalse(settings.isFinishing());
        assertEquals("[]", errors.toString());
        // The screen did try to load the user data, and the failure stayed silent.
        assertFalse(backend.received("GET", "users/me").isEmpty());
        MenuItem save = ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSave);
        // With no data loaded there is nothing to save, so the action stays disabled.
        assertFalse(save.isEnabled());
    }
}
