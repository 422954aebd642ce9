package eu.syrelio.features.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemClock;

import eu.syrelio.common.ActivityCallbacks;
import eu.syrelio.features.login.AccountFlowTest;
import eu.syrelio.features.maps.MapsActivity;

/**
 * Job: the restart monitor that App registers starts the app over at the launcher when it comes
 * back after more than an hour away; after a shorter absence it goes on where it was.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRestartTest extends AccountFlowTest {

    private final Set<Activity> running = new LinkedHashSet<>();

    @Test
    public void backAfterALongAbsenceTheAppStartsOverAtTheLauncher() throws Exception {
        registerElsewhere("eva@example.com", "s3cret-Pass");
        // Screens the test left behind are never stopped by Robolectric; leaving the app stops them all.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override public void onActivityStarted(Activity activity) { running.add(activity); }
            @Override public void onActivityStopped(Activity activity) { running.remove(activity); }
        });
        Activity maps = signIn("eva@example.com", "s3cret-Pass");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        awayFor(maps, Duration.ofMinutes(30));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        awayFor(maps, Duration.ofMinutes(61));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), restart.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, restart.getFlags() & newTask);
        assertEquals(MapsActivity.class, open(restart).getClass());
    }

    /** The user leaves the app (its screen stops) and comes back after this time. */
    private void awayFor(Activity screen, Duration time) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(running)) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        settle();
        ShadowSystemClock.advanceBy(time);
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        settle();
    }
}
