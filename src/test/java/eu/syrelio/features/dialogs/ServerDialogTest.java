package eu.syrelio.features.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import eu.syrelio.features.menu.MenuFlowTest;

/**
 * Job: when a signed-in user comes back to the app, the map screen shows the dialog the server
 * holds for the user; the button pressed is answered to the server and the dialog is gone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerDialogTest extends MenuFlowTest {

    @Test
    public void aDialogIsShownAnsweredAndGone() throws Exception {
        Activity maps = signIn();
        String id = (String) backend.addDialog(userId, "Airport", "Half price to the airport today", "Book", "No thanks").get("id");

        leaveAndReturn(maps);
        assertEquals("Half price to the airport today", latestDialogMessage());
        assertSame(maps, click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)));

        List<Map<String, Object>> answers = backend.dialogAnswers(userId);
        assertEquals(1, answers.size());
        assertEquals(id, answers.get(0).get("id"));
        assertEquals("YES", answers.get(0).get("answer"));
        assertTrue(backend.dialogs(userId).isEmpty());
        leaveAndReturn(maps);
        assertEquals(2, backend.received("GET", "dialogs").size());
        assertNull(latestDialogMessage());
    }

    /** An action the app does not know opens nothing; the answer still reaches the server. */
    @Test
    public void anUnknownActionOpensNothing() throws Exception {
        Activity maps = signIn();
        backend.addDialog(userId, "News", "Try our new limousines", "Show me").put("action", "OPEN_LIMOUSINES");

        leaveAndReturn(maps);
        assertEquals("Try our new limousines", latestDialogMessage());
        assertSame(maps, click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)));

        assertEquals("YES", backend.dialogAnswers(userId).get(0).get("answer"));
        assertNull(latestDialogMessage());
    }

    /** The user leaves the app (every screen of it is stopped) and comes back to the map screen. */
    private static void leaveAndReturn(Activity maps) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            instrumentation.callActivityOnPause(activity);
        }
        List<Activity> started = new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.PAUSED));
        started.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.STARTED));
        for (Activity activity : started) instrumentation.callActivityOnStop(activity);
        settle();
        instrumentation.callActivityOnRestart(maps);
        instrumentation.callActivityOnStart(maps);
        instrumentation.callActivityOnResume(maps);
        settle();
    }
}
