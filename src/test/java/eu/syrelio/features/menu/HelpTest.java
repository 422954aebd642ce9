package eu.syrelio.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
