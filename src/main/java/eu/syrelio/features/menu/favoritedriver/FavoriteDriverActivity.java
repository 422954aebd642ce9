/*
 * Screen that hosts the favorite-driver list: it sets a layout with a frame container, sets up the
 * toolbar and title, and on first creation places a FavoriteDriverFragment into that container,
 * which then handles all list loading and editing.
 */
package eu.syrelio.features.menu.favoritedriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity2;

/*
    Activity for showing the favorite drivers
 */
public class FavoriteDriverActivity extends BaseActivity2 {

    /**
     * Callers start this screen with this Intent and need no extras.
     */
    public static Intent newIntent(final Context context) {
        return new Intent(context, FavoriteDriverActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_with_frame);

        setupToolbar();
        setTitle(R.string.menu_main_favorite_driver);

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again here would stack a second copy in the container.
        if (savedInstanceState == null) {
            final FavoriteDriverFragment fragment = FavoriteDriverFragment.newInstance();

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.vwContainer, fragment);
            transaction.commit();
        }
    }

}
