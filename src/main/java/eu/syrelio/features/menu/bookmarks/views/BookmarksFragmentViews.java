/*
 * Finds the bookmark list, its empty state and its loading state in the fragment root once, so the
 * fragment reads them from final fields instead of looking them up again.
 */
package eu.syrelio.features.menu.bookmarks.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

/**
 * Looks up the bookmark screen views once from the fragment root.
 */
public class BookmarksFragmentViews {

    public final RecyclerView recyclerView;
    public final View emptyView;
    public final View loadingView;

    public BookmarksFragmentViews(View root) {
        recyclerView = root.findViewById(R.id.listBookmarks);
        emptyView = root.findViewById(R.id.vgEmptyState);
        loadingView = root.findViewById(R.id.vgLoadingState);
    }
}
