/*
 * Shows a list of help entries with loading, empty and error states, while a HelpPresenter does
 * the loading and decides what a tap does. Arguments are read in onAttach: a selected Help
 * supplies its children as the list to show; otherwise the list stays null and the presenter
 * fetches entries from the server with the filter. onCreateView binds the views, builds a fresh
 * presenter and list, then shows or loads; onDestroyView makes the presenter drop a load still
 * running. The presenter calls back through HelpView to switch which views are visible or to open
 * a page.
 */
package eu.syrelio.features.menu.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Help;
import eu.syrelio.features.dataprivacy.UrlLoadingActivity;

import ui.decoration.InsetDividerDecoration;

import java.util.List;

public class HelpFragment extends Fragment implements HelpView {

    private HelpLayoutHolder views;

    private HelpAdapter adapter;

    // The help items to show. If null, load them from the server.
    private List<Help> helps;

    // Filter passed to the server when loading the help items.
    private String filter;

    private HelpItemListener presenter;

    /**
     * The reload button retries through the same path as the first show: a fragment with a fixed
     * child list redraws it, one without fetches again.
     */
    private View.OnClickListener reloadListener = view -> showOrLoadHelps();

    private HelpAdapter.OnHelpClickListener helpClickListener = new HelpAdapter.OnHelpClickListener() {

        @Override
        public void onHelpClick(Help help) {
            presenter.onHelpSelected(help);
        }
    };

    /**
     * A child list from the arguments wins over loading; a selected Help whose children are null
     * leaves helps null, and as such a fragment has no filter argument, the server is asked with a
     * null filter.
     */
    private void showOrLoadHelps() {
        if (helps != null) {
            showHelps(helps);
        } else {
            presenter.loadHelps(filter);
        }
    }

    public static HelpFragment newInstanceForHelp(final Help selectedHelp) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_SELECTED_HELP", selectedHelp);
        fragment.setArguments(args);
        return fragment;
    }

    public static HelpFragment newInstanceForFilter(final String selectedFilter) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        // Only this factory puts the key; onAttach reads it with getString, which yields null for
        // fragments made with the help factory.
        args.putSerializable("ARG_SELECTED_FILTER", selectedFilter);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPresenter() {
        // The application object must be this app's App class for the cast to succeed.
        TaxiApi api = ((App) requireActivity().getApplication()).getApiClient();
        presenter = new HelpPresenter(this, api);
        // The adapter must exist before showOrLoadHelps, since a fixed child list goes straight to
        // showHelps, which hands it to the adapter.
        setupList();
        views.reloadButton.setOnClickListener(reloadListener);
        showOrLoadHelps();
    }

    private void setupList() {
        adapter = new HelpAdapter(getActivity());
        adapter.setOnHelpClickListener(helpClickListener);
        adapter.setHasStableIds(true);

        RecyclerView recyclerView = views.helpList;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        InsetDividerDecoration divider = new InsetDividerDecoration(getResources(), ContextCompat.getColor(requireContext(), R.color.list_divider));
        divider.setInsets(16, 0);
        recyclerView.addItemDecoration(divider);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void showEmpty() {
        views.emptyState.setVisibility(View.VISIBLE);
        views.errorState.setVisibility(View.GONE);
        views.helpList.setVisibility(View.GONE);
    }

    @Override
    public void openHelpDetail(Help help) {
        startActivity(HelpActivity.createIntentForHelp(requireActivity(), help));
    }

    @Override
    public void showHelps(List<Help> helps) {
        // Null means nothing to show; returning leaves the visible state unchanged.
        if (helps == null) {
            return;
        }

        views.emptyState.setVisibility(View.GONE);
        views.errorState.setVisibility(View.GONE);
        views.helpList.setVisibility(View.VISIBLE);

        adapter.setHelps(helps);
    }

    @Override
    public void openHelpAndFinish(Help help) {
        // The page is started before finishing, so it opens in place of this help screen and, once
        // closed, the user lands on the screen below.
        openUrl(help);
        requireActivity().finish();
    }

    @Override
    public void showLoading() {
        views.loadingState.setVisibility(View.VISIBLE);
        views.emptyState.setVisibility(View.GONE);
        views.errorState.setVisibility(View.GONE);
        views.helpList.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        // Hides the loading view and shows the list but leaves the error view alone; the presenter
        // follows with showEmpty or showError when the list should not stay visible.
        views.loadingState.setVisibility(View.GONE);
        views.emptyState.setVisibility(View.GONE);
        views.helpList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        views.emptyState.setVisibility(View.GONE);
        views.errorState.setVisibility(View.VISIBLE);
        views.helpList.setVisibility(View.GONE);
    }

    @Override
    public void openUrl(Help help) {
        startActivity(UrlLoadingActivity.newIntent(requireContext(), help.getTitle(), help.getUrl()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is non-null only for fragments made by the two factories; a fragment built
        // with the bare constructor fails here.
        Help selectedHelp = (Help) getArguments().getSerializable("ARG_SELECTED_HELP");
        filter = getArguments().getString("ARG_SELECTED_FILTER", null);
        if (selectedHelp != null) {
            helps = selectedHelp.getChildren();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // views must be set before setupPresenter, which wires the reload button and the list
        // through it.
        views = new HelpLayoutHolder(rootView);
        setupPresenter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A new presenter is made in each onCreateView, so each view lifetime disposes its own
        // pending load.
        presenter.destroy();
        super.onDestroyView();
    }
}
