/*
 * Looks up the history screen's widgets once from the given root view and keeps them in public
 * final fields. Callers can then reach the refresh container, the list, the loading state and the
 * empty state without repeated lookups.
 */
package eu.syrelio.features.menu.history.list.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class HistoryListViews {

    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView historyList;
    public final FrameLayout loadingState;

    public final LinearLayout emptyState;
    public final TextView emptyStateText;
    public final TextView bookNowButton;

    public HistoryListViews(View fragment) {
        // findViewById returns null for an id that is missing from the layout. A widget of another
        // type fails with a cast error right here.
        swipeRefresh = fragment.findViewById(R.id.swipeRefresh);
        historyList = fragment.findViewById(R.id.listHistory);

        loadingState = fragment.findViewById(R.id.vgLoadingState);

        emptyState = fragment.findViewById(R.id.vgEmptyState);
        emptyStateText = fragment.findViewById(R.id.tvEmptyState);
        bookNowButton = fragment.findViewById(R.id.btnBookNow);
    }
}
