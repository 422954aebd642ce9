/*
 * Tests favourite drivers: two are added to the backend, then their screen is opened from the side
 * menu. One is renamed and the other deleted through each row's popup, and the test checks the
 * requests sent, what the backend still holds and the rows shown.
 */
package eu.syrelio.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import eu.syrelio.features.menu.favoritedriver.FavoriteDriverActivity;

/**
 * Job: a signed-in user opens the favourite drivers from the side menu, renames one and removes
 * another.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoriteDriverTest extends MenuFlowTest {

    @Test
    public void aDriverIsRenamedAndAnotherRemoved() throws Exception {
        Activity maps = signIn();
        backend.addFavoriteDriver(userId, "d1", "Anna Huber", "Ani", "Wien");
        backend.addFavoriteDriver(userId, "d2", "Ben Novak", "Benny", "Wien");

        Activity screen = click(drawerEntry(maps, R.string.menu_main_favorite_driver));
        assertEquals(FavoriteDriverActivity.class, screen.getClass());
        // Rows show the name and nickname joined by a bullet, and this text is also how rows are
        // found.
        assertNotNull(shownText(screen, "Ben Novak•Benny"));

        inRow(screen, "Anna Huber•Ani", R.id.ivAnchorView).performClick();
        clickPopupEntry(R.id.action_edit);
        enterInDialog("Annie");
        inRow(screen, "Ben Novak•Benny", R.id.ivAnchorView).performClick();
        clickPopupEntry(R.id.action_delete);

        // Each action sends exactly one request addressed by the driver's id.
        assertEquals(1, backend.received("PUT", "favoritedrivers/d1").size());
        assertEquals(1, backend.received("DELETE", "favoritedrivers/d2").size());
        // Only the renamed driver remains, now with its new nickname.
        List<Map<String, Object>> held = backend.favoriteDrivers(userId);
        assertEquals(1, held.size());
        assertEquals("Annie", held.get(0).get("nickname"));
        assertNotNull(shownText(screen, "Anna Huber•Annie"));
        assertNull(shownText(screen, "Ben Novak•Benny"));
    }
}
