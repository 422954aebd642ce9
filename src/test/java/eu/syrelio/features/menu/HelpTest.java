package eu.syrelio.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.menu.help.HelpActivity;

/**
 * Job: the user opens help from the side menu and a topic with sub-pages, which lists them without
 * asking the server again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Tall enough that the side menu shows its info group (help) without scrolling.
@Config(qualifiers = "h1000dp")
public class HelpTest extends MenuFlowTest {

    @Test
    public void aTopicOpensItsSubPages() throws Exception {
        Activity maps = signIn();
        Map<String, Object> cancel = new LinkedHashMap<>();
        cancel.put("title", "Cancelling a ride");
        cancel.put("url", "http://help.invalid/cancel");
        backend.addHelp(null, "Rides", null, Collections.singletonList(cancel));
        backend.addHelp(null, "Payment", "http://help.invalid/payment", null);
        backend.addHelp("order", "Order options", "http://help.invalid/options", null);

        Activity screen = click(drawerEntry(maps, R.string.menu_main_help));
        assertEquals(HelpActivity.class, screen.getClass());
        assertNotNull(shownText(screen, "Payment"));
        assertNull(shownText(screen, "Order options"));

        Activity topic = click(clickable(screen, "Rides"));

        assertEquals(HelpActivity.class, topic.getClass());
        assertEquals("Rides", topic.getTitle().toString());
        assertNotNull(shownText(topic, "Cancelling a ride"));
        assertEquals(1, backend.received("GET", "helps").size());
        assertNull(backend.received("GET", "helps").get(0).query);
    }

    // Help left while its list is still loading: the late answer (a single topic with a page)
    // opens nothing for the closed screen and raises no error.
    @Test
    public void leavingWhileLoadingDropsTheAnswer() throws Exception {
        Activity maps = signIn();
        backend.addHelp(null, "Payment", "http://help.invalid/payment", null);
        List<Throwable> errors = recordRxErrors();

        drawerEntry(maps, R.string.menu_main_help).performClick();
        Intent intent = shadowOf(maps).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        // Opened and left at once: the main thread runs nothing in between, so the answer comes later.
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class, intent)
                .create().start().postCreate(null).resume();
        help.pause().stop().destroy();
        for (int i = 0; i < 100 && backend.received("GET", "helps").isEmpty(); i++) Thread.sleep(20);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[]", errors.toString());
    }
}
