/*
 * Looks up the favorite-driver screen's views once from its inflated root and keeps them in final
 * fields: a swipe-to-refresh container, a progress bar, an empty-state layout with its text, and
 * the driver list. It is not a RecyclerView view holder, just a bundle of lookups; a missing id
 * leaves its field null, and a wrong view type fails the cast.
 */
package eu.syrelio.features.menu.favoritedriver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class FavoriteDriversViews {

    public final SwipeRefreshLayout swipeRefresh;

    public final ProgressBar progressBar;

    public final LinearLayout emptyStateLayout;

    public final RecyclerView driverList;

    public final TextView noFavoritesText;

    public FavoriteDriversViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        emptyStateLayout = (LinearLayout) view.findViewById(R.id.vgEmptyState);
        driverList = (RecyclerView) view.findViewById(R.id.listDrivers);
        noFavoritesText = (TextView) view.findViewById(R.id.tvNoFavoriteDriverText);
    }
}
