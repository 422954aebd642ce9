/*
 * Tests saved places through the side menu. A place is first created through the backend's API as
 * another client would create it, so the screen must load it from the server. The test then acts
 * through the row's popup menu and checks both the requests the backend received and the list
 * shown. The second test deletes the place elsewhere first, so the app's own delete meets a server
 * refusal.
 */
package eu.syrelio.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.menu.bookmarks.BookmarksActivity;

/**
 * Job: a signed-in user opens the saved places from the side menu, gives one a category and an own
 * label, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookmarksTest extends MenuFlowTest {

    @Test
    public void aSavedPlaceIsRelabelledAndDeleted() throws Exception {
        Activity maps = signIn();
        addWorkCategory();
        assertEquals(200, sendElsewhere("POST", "bookmarks", "{\"street\":\"Ringstrasse\",\"streetNumber\":\"1\","
                + "\"zip\":\"1010\",\"city\":\"Wien\",\"label\":\"Work\",\"categoryId\":\"7\",\"latitude\":48.2,\"longitude\":16.37}"));

        // The drawer entry opens the bookmarks screen, and its row shows the address built from
        // street, number, zip and city.
        Activity screen = click(drawerEntry(maps, R.string.menu_main_bookmarks));
        assertEquals(BookmarksActivity.class, screen.getClass());
        assertNotNull(shownText(screen, "Ringstrasse 1, 1010 Wien"));

        // The row is found by its label, and its popup is anchored to the row's more button.
        inRow(screen, "Work", R.id.btMore).performClick();
        clickPopupEntry(R.id.menuChangeCategory);
        // Choosing the "other" category then asks for an own label.
        pickInDialog(screen.getString(R.string.category_type_other));
        enterInDialog("Gym");

        List<Map<String, Object>> saved = backend.bookmarks(userId);
        // The change goes out as one PUT for this place's id. The stored category id is a string,
        // "0" for the other category.
        assertEquals(1, backend.received("PUT", "bookmarks/" + saved.get(0).get("id")).size());
        assertEquals("Gym", saved.get(0).get("label"));
        assertEquals("0", saved.get(0).get("categoryId"));
        assertNotNull(shownText(screen, "Gym"));

        inRow(screen, "Gym", R.id.btMore).performClick();
        clickPopupEntry(R.id.menuDelete);

        assertEquals(1, backend.received("DELETE", "bookmarks/" + saved.get(0).get("id")).size());
        assertTrue(backend.bookmarks(userId).isEmpty());
        assertNull(shownText(screen, "Gym"));
        // With the last place deleted, the empty-state view becomes visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vgEmptyState).getVisibility());
    }

    @Test
    public void deletingAPlaceRemovedElsewhereShowsTheServersAnswerAndKeepsTheRow() throws Exception {
        Activity maps = signIn();
        assertEquals(200, sendElsewhere("POST", "bookmarks", "{\"street\":\"Ringstrasse\",\"streetNumber\":\"1\","
                + "\"zip\":\"1010\",\"city\":\"Wien\",\"label\":\"Office\",\"categoryId\":\"0\"}"));
        Activity screen = click(drawerEntry(maps, R.string.menu_main_bookmarks));
        String id = (String) backend.bookmarks(userId).get(0).get("id");
        // Deleted elsewhere while the screen still lists the row.
        assertEquals(200, sendElsewhere("DELETE", "bookmarks/" + id, ""));

        inRow(screen, "Office", R.id.btMore).performClick();
        clickPopupEntry(R.id.menuDelete);

        // Two DELETEs are recorded: the one from elsewhere and the app's own. The app shows the
        // server's answer and keeps the row.
        assertEquals(2, backend.received("DELETE", "bookmarks/" + id).size());
        assertEquals("Nothing with id " + id, latestDialogMessage());
        assertNotNull(shownText(screen, "Office"));
    }
}
