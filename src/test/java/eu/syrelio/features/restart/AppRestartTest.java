package eu.syrelio.features.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemClock;

import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.maps.MapsActivity;

/**
 * Job: the restart monitor that App registers starts the app over at the launcher when it comes
 * back after more than an hour away; after a shorter absence it goes on where it was.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRestartTest extends AccountFlowTest {

    @Test
    public void backAfterALongAbsenceTheAppStartsOverAtTheLauncher() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        ActivityController<Activity> screen = ActivityController.of(maps);

        awayFor(screen, Duration.ofMinutes(30));
        assertNull(shadowOf(maps).getNextStartedActivityForResult());

        awayFor(screen, Duration.ofMinutes(61));
        Intent restart = shadowOf(maps).getNextStartedActivityForResult().intent;
        assertEquals(MapsActivity.class.getName(), restart.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, restart.getFlags() & newTask);
        assertEquals(MapsActivity.class, open(restart).getClass());
    }

    /** The user leaves the app (its screen stops) and comes back after this time. */
    private static void awayFor(ActivityController<Activity> screen, Duration time) {
        screen.pause().stop();
        settle();
        ShadowSystemClock.advanceBy(time);
        screen.restart().resume();
        settle();
    }
}
