/*
 * Shows one tab of the order history, chosen by the OrderState ordinal in its arguments, and
 * serves as the HistoryListView for OrderHistoryPresenter. onCreateView binds the views, builds
 * the presenter and order actions, sets up the adapter and requests the first page. Only the
 * non-pre-order tab adds a scroll listener for further pages. Cancelling runs through OrderActions
 * and a CancelOrderDialog and ends in a reload. Detail screens return through request code 101, so
 * a removed order can be dropped locally.
 */
package eu.syrelio.features.menu.history.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.snackbar.Snackbar;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.OrderGroup;
import eu.syrelio.api.model.order.CriteriaReason;
import eu.syrelio.api.model.order.SelectedStornoReason;
import eu.syrelio.common.ui.PaginationScrollListener;
import eu.syrelio.common.ui.StickyHeaderDecoration;
import eu.syrelio.common.ui.ViewHeaderRenderer;
import eu.syrelio.factory.order.ActiveOrderRepository;
import eu.syrelio.features.main.map.OrderState;
import eu.syrelio.features.main.order.CancelOrderDialog;
import eu.syrelio.features.main.order.OrderActions;
import eu.syrelio.features.main.order.OrderActionsImpl;
import eu.syrelio.features.main.order.OrderCancelListener;
import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;
import eu.syrelio.features.menu.history.list.views.HistoryListViews;
import eu.syrelio.features.menu.history.preorder.PreOrderDetailActivity;

import java.util.List;

public class HistoryListFragment extends Fragment implements HistoryListView, OrderCancelListener, CancelOrderDialog.CancelOrderCallback {

	/**
	 * Static, so any screen can ask an instance to reload on its next onResume. The first instance
	 * to resume clears it.
	 */
	public static boolean reloadOnResume = false;

	/**
	 * First visible row saved before a resume-triggered reload. replaceOrders restores it once,
	 * then resets it to 0.
	 */
	private int scrollPosition;

	private HistoryListViews views;

	private HistoryListAdapter adapter;

	private LinearLayoutManager layoutManager;

	private HistoryListPresenter presenter;

	private OrderActions orderActions;

	/**
	 * The enum is passed as its ordinal and turned back through OrderState.values() in
	 * initPresenters.
	 */
	public static HistoryListFragment newInstance(OrderState state) {
		HistoryListFragment fragment = new HistoryListFragment();

		Bundle args = new Bundle();
		args.putInt("state", state.ordinal());
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Swipe-to-refresh handler. It asks for a reload, empties the adapter and stops the swipe
	 * spinner at once.
	 */
	private void reload() {
		presenter.reloadOrders();
		adapter.clearOrders();
		views.swipeRefresh.setRefreshing(false);
	}

	/**
	 * Needs views bound first and non-null arguments, since the state is read without a check.
	 * setupList runs before orders are requested because showOrders writes into the adapter.
	 */
	private void initPresenters() {
		App app = (App) requireActivity().getApplication();
		TaxiApi api = app.getApiClient();
		ActiveOrderRepository repository = app.storage.getCurrentComponent().activeOrderRepository();
		presenter = new OrderHistoryPresenter(this, api);
		orderActions = new OrderActionsImpl(this, api, repository);
		views.swipeRefresh.setOnRefreshListener(this::reload);
		final OrderState state = OrderState.values()[getArguments().getInt("state")];
		boolean isPreOrder = OrderState.PRE_ORDER == state;
		if (isPreOrder) {
			views.emptyStateText.setText(R.string.history_list_tab_preorder_empty);
		}
		setupList(isPreOrder);
		presenter.loadOrders(state);
		presenter.loadNextPage();
	}

	private void setupList(boolean isPreOrder) {
		adapter = new HistoryListAdapter(getActivity());
		if (isPreOrder) {
			adapter.enableDates();
		}
		adapter.setListener(orderClickListener);
		adapter.setHasStableIds(true);
		views.historyList.setHasFixedSize(true);
		views.historyList.setAdapter(adapter);

		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		views.historyList.setLayoutManager(layoutManager);
		// The header view is inflated unattached and given to the decoration. SectionHolder binds
		// OrderGroup, the type the adapter provides through getItem2.
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_history_list_group, views.historyList, false);
		StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration<>(new SectionHolder(headerView));
		views.historyList.addItemDecoration(headerDecoration);

		// Pre-orders are loaded at once, the history is paged
		if (!isPreOrder) {
			views.historyList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
				@Override
				public void onLoadMore(int page, int totalItemsCount) {
					presenter.loadNextPage();
				}
			});
		}
	}

	@Override
	public void showLoading() {
		views.loadingState.setVisibility(View.VISIBLE);
	}

	/**
	 * Finishes the hosting activity, not just this fragment.
	 */
	public void closeScreen() {
		requireActivity().finish();
	}

	/**
	 * The dialog's chosen reason comes back through onReasonSelected.
	 */
	public void showCancelDialog(List<CriteriaReason> reasons) {
		CancelOrderDialog cancelDialog = CancelOrderDialog.newInstance("", reasons);
		cancelDialog.show(getChildFragmentManager(), "dialog_storno");
	}

	/**
	 * OrderCancelListener callback. It reloads the whole list instead of removing the one order
	 * locally.
	 */
	@Override
	public void onOrderCancelled(Order order, String message) {
		presenter.reloadOrders();
	}

	/**
	 * Doubles as the empty state. It hides the list and makes the book-now button close the
	 * activity; onActivityResult also calls it after the last order is removed.
	 */
	@Override
	public void showError() {
		views.emptyState.setVisibility(View.VISIBLE);
		views.swipeRefresh.setVisibility(View.GONE);
		views.bookNowButton.setOnClickListener(v -> closeScreen());
	}

	@Override
	public void hideError() {
		views.loadingState.setVisibility(View.VISIBLE);
		views.emptyState.setVisibility(View.GONE);
	}

	/**
	 * A null list is ignored. Otherwise the orders are appended after earlier pages.
	 */
	@Override
	public void showOrders(List<Order> orders) {
		if (orders == null) {
			return;
		}

		views.emptyState.setVisibility(View.GONE);
		views.swipeRefresh.setVisibility(View.VISIBLE);

		adapter.addOrders(orders);
	}

	@Override
	public void openOrderDetail(Order order) {
		Intent intent = HistoryDetailActivity.newIntent(requireContext(), order.getId());
		startActivityForResult(intent, 101);
	}

	@Override
	public void showConnectionError() {
		View view = getView();
		if (view != null) {
			Snackbar.make(view, R.string.error_connection, Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike showOrders, this clears first, then scrolls to the position saved by onResume. That
	 * position is 0 for any other reload.
	 */
	@Override
	public void replaceOrders(List<Order> orders) {
		if (orders == null) {
			return;
		}

		adapter.clearOrders();
		showOrders(orders);
		layoutManager.scrollToPosition(scrollPosition);
		scrollPosition = 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 101 with result code -11, the order named by the orderID extra is dropped
		// locally. If none remain, the empty state is shown.
		if (requestCode == 101 && resultCode == -11) {
			String orderId = data.getStringExtra("orderID");
			adapter.removeOrder(orderId);
			if (adapter.getItemCount() == 0) {
				showError();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private HistoryListAdapter.OrderClickListener orderClickListener = new HistoryListAdapter.OrderClickListener() {
		@Override
		public void onOrderClick(Order order) {
			presenter.onOrderSelected(order);
		}

		@Override
		public void onOrderDetailsClick(Order order) {
			Intent intent = PreOrderDetailActivity.newIntent(requireContext(), order.getId());
			startActivityForResult(intent, 101);
		}

		// OrderActions is given the order before the dialog opens, so onReasonSelected can cancel
		// with only the reason.
		@Override
		public void onCancelClick(Order order) {
			orderActions.setOrder(order);
			orderActions.prepareCancel(order);

			showCancelDialog(order.getCancellation().getReasons());
		}
	};

	/**
	 * Renders the sticky section header, showing an OrderGroup's date label and totals.
	 */
	private static class SectionHolder extends ViewHeaderRenderer<OrderGroup> {
		public SectionHolder(View itemView) {
			super(itemView);
			final TextView sectionAmountView = itemView.findViewById(R.id.tvSectionAmount);
			// Hides the amount when its last line is ellipsized
			sectionAmountView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
				Layout layout = sectionAmountView.getLayout();
				if (layout != null) {
					int lines = layout.getLineCount();
					if (lines > 0) {
						int ellipsisCount = layout.getEllipsisCount(lines - 1);
						if (ellipsisCount > 0) {
							sectionAmountView.setVisibility(View.GONE);
						} else {
							sectionAmountView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}

		@Override
		protected void bindView(View itemView, OrderGroup orderGroup) {
			final TextView sectionView = itemView.findViewById(R.id.tvSectionTitle);
			final TextView sectionAmountView = itemView.findViewById(R.id.tvSectionAmount);

			// A null group, from an out-of-range position, leaves the header as it was.
			if (orderGroup == null) {
				return;
			}

			String section = orderGroup.getSection();
			String amounts = orderGroup.getAmounts();

			// Returning early on unchanged text keeps the visibility the layout listener chose.
			// Otherwise each bind would force the amount back to VISIBLE.
			if (sectionView.getText().toString().equals(section) && sectionAmountView.getText().toString().equals(amounts)) {
				return;
			}

			sectionView.setText(section);
			sectionAmountView.setText(amounts);
			sectionAmountView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_list, container, false);
		views = new HistoryListViews(view);
		initPresenters();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so one request triggers one reload. The first
		// visible row is saved for replaceOrders.
		if (reloadOnResume) {
			reloadOnResume = false;
			scrollPosition = layoutManager.findFirstVisibleItemPosition();
			presenter.reloadOrders();
		}
	}

	@Override
	public void stopLoading() {
		views.loadingState.setVisibility(View.GONE);
		views.emptyState.setVisibility(View.GONE);
		views.swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onReasonSelected(String orderId, SelectedStornoReason reason) {
		orderActions.cancelOrder(reason);
	}

	@Override
	public void hideLoading() {
		views.loadingState.setVisibility(View.GONE);
	}

	@Override
	public void showLoadingMore() {
		views.swipeRefresh.setRefreshing(true);
	}

	@Override
	public void hideLoadingMore() {
		views.swipeRefresh.setRefreshing(false);
	}
}
