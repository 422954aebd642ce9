/*
 * Seeds the app's default preferences with a token and user data through the storage classes, and
 * checks that this alone does not count as logged in. It then delivers the package-replaced
 * broadcast and runs the main looper. Afterwards the app must be logged in with the same token,
 * and the migration version must be recorded as 1.
 */
package eu.syrelio.features.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.squareup.moshi.Moshi;

import eu.syrelio.App;
import eu.syrelio.AppRun;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.common.user.UserStorage;
import eu.syrelio.storage.SharedPreferencesTokenStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job: after an app update the login that older versions kept in the global preferences moves to
 * the user manager, once.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateMigrationTest {

    @Test
    public void anUpdateMovesTheLegacyLoginToItsUser() throws Exception {
        AppRun.startBackend();
        App app = (App) org.robolectric.RuntimeEnvironment.getApplication();
        // The name packageName + "_preferences" with mode 0 is the file that the framework's
        // default shared preferences use.
        SharedPreferences global = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        new SharedPreferencesTokenStorage(global).setToken("legacy-token");
        UserData userData = new Moshi.Builder().build().adapter(UserData.class)
                .fromJson("{\"userId\":\"u-legacy\",\"email\":\"old@example.com\"}");
        new UserStorage(global, new Moshi.Builder().build()).saveUserData(userData);
        assertFalse(app.storage.isLoggedIn());

        app.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED").setPackage(app.getPackageName()));
        // Runs the queued broadcast on the main looper. Without this, the migration would not have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.storage.isLoggedIn());
        assertEquals("legacy-token", app.storage.getCurrentComponent().legacyTokenStorage().getToken());
        // The marker is read with default 0, so 1 proves that the migration wrote it.
        assertEquals(1, global.getInt("migration_version", 0));
    }
}
