/*
 * Displays the favorite-driver list and lets the user rename or delete entries, acting as the
 * FavoriteDriverView for a presenter. onCreateView binds the views, then builds the adapter,
 * layout manager, sticky group header, pull-to-refresh and dividers before creating the presenter
 * with the app's API client and a file cache, and asking it to load. The presenter calls back
 * showDrivers or onLoadError, which stop the refresh spinner, hand the list to the adapter and
 * switch between the list and the empty-state layout. Row menu actions go from the adapter
 * listener to the presenter, with renames first passing through a dialog.
 */
package eu.syrelio.features.menu.favoritedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.squareup.moshi.Types;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.FavoriteDriver;
import eu.syrelio.api.model.OrderGroup;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.ui.DividerDecorations;
import eu.syrelio.common.ui.StickyHeaderDecoration;
import eu.syrelio.common.ui.ViewHeaderRenderer;
import eu.syrelio.features.dialogs.FavoriteDriverDialog;

import java.util.List;

public class FavoriteDriverFragment extends Fragment implements FavoriteDriverView {

    private FavoriteDriverPresenter presenter;
    private FavoriteDriverAdapter adapter;
    private FavoriteDriversViews views;

    public static FavoriteDriverFragment newInstance() {
        return new FavoriteDriverFragment();
    }

    private void showRenameDialog(final FavoriteDriver driver) {
        // Empty names from the dialog are dropped, so no rename request is sent.
        FavoriteDriverDialog.showFavoriteDialog(getContext(), driver.getName(), driver.getNickname(), driverName -> {
            if (!TextUtils.isEmpty(driverName)) presenter.renameDriver(driverName, driver);
        });
    }

    /**
     * The adapter must exist before loadDrivers is called, because the presenter's results go
     * straight to showDrivers, which uses it.
     */
    private void setupPresenter() {
        setupRecyclerView();
        setupTitle();

        final App application = (App) requireActivity().getApplication();
        final TaxiApi taxiApi = application.getApiClient();
        // The cache file holds a List of FavoriteDriver, described by a parameterized type so it
        // can be read back with the element type intact.
        final Cache<List<FavoriteDriver>> cache = application.getAuthConfig()
                .typedFileCache("favorite_drivers.cache", Types.newParameterizedType(List.class, FavoriteDriver.class));
        this.presenter = new FavoriteDriverPresenterImpl(cache, this, taxiApi);
        this.presenter.loadDrivers();
    }

    private void setupRecyclerView() {
        adapter = new FavoriteDriverAdapter();
        adapter.setListener(new FavoriteDriverAdapter.FavoriteDriverListener() {
            @Override
            public void onDelete(FavoriteDriver driver) {
                presenter.deleteDriver(driver);
            }

            @Override
            public void onEdit(FavoriteDriver driver) {
                showRenameDialog(driver);
            }
        });
        views.driverList.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        views.driverList.setLayoutManager(layoutManager);
        //header
        final View sectionView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_favorite_driver_list_group, views.driverList, false);
        // The adapter serves as the sticky header's item provider; the header view is inflated
        // once and rebound with each row's group.
        views.driverList.addItemDecoration(new StickyHeaderDecoration<>(new FavoriteDriverFragment.SectionHeaderHolder(sectionView)));

        // A pull reloads through the presenter; showDrivers or onLoadError stop the spinner.
        views.swipeRefresh.setOnRefreshListener(() -> presenter.loadDrivers());
        DividerDecorations.addPaddedDivider(requireContext(), views.driverList, 72, 0);
    }

    private void setupTitle() {
        final String vehiclePositionTitle = BrandingConfigRepository.getInstance().getCurrentConfig().getFavoriteDriverTextOneskyId();
        if (!TextUtils.isEmpty(vehiclePositionTitle)) {
            // getIdentifier returns 0 when no string resource has that name, so the check below
            // keeps the layout's default empty-state text for unknown ids.
            final int title = getResources().getIdentifier(vehiclePositionTitle, "string", requireContext().getPackageName());
            if (title > 0) views.noFavoritesText.setText(title);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_favoritedriver, container, false);
        // The view holder must be built before setupPresenter, since the setup reads its views.
        views = new FavoriteDriversViews(rootView);

        setupPresenter();
        return rootView;
    }

    /**
     * Reads the adapter's count, so it must run after submitList. Example: submitting an empty
     * list gives a count of 0, so the list is hidden and the empty layout is shown.
     */
    private void updateEmptyState() {
        views.progressBar.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) {
            views.driverList.setVisibility(View.GONE);
            views.emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            views.driverList.setVisibility(View.VISIBLE);
            views.emptyStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDrivers(List<FavoriteDriver> drivers) {
        views.swipeRefresh.setRefreshing(false);
        adapter.submitList(drivers);
        updateEmptyState();
    }

    /**
     * Any list already shown stays in place; the empty layout appears only if nothing was ever
     * loaded.
     */
    @Override
    public void onLoadError() {
        views.swipeRefresh.setRefreshing(false);
        updateEmptyState();
    }

    private static class SectionHeaderHolder extends ViewHeaderRenderer<OrderGroup> {

        private SectionHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView(View headerView, OrderGroup item) {
            final TextView title = headerView.findViewById(R.id.tvSectionTitle);
            // A null item leaves the title as it was.
            if (item != null) title.setText(item.getTitle());
        }
    }

}
