/*
 * Shows a list of payment methods for the user to pick and returns the choice to the hosting
 * activity as its result. Arguments from newInstance feed setupContent, which builds the presenter
 * and adapter; clicks pass through the adapter into the presenter's store and, in single mode,
 * finish the activity at once. The add menu opens a new-method or coupon screen, and after a
 * successful add the list is reloaded through presenter.charge, whose result comes back via
 * showMethods or showProgress.
 */
package eu.syrelio.features.payment.methodselection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.PaymentMethodsResult;
import eu.syrelio.common.ListUtils;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.factories.PaymentRequestStore;
import eu.syrelio.features.payment.addpaymentmethod.coupon.input.NewCouponActivity;
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodListActivity;
import eu.syrelio.features.payment.methodselection.views.PaymentMethodViews;
import eu.syrelio.features.payment.overview.PaymentMethodAdapter;
import eu.syrelio.forms.Dimension;
import eu.syrelio.forms.DividerItemDecoration;

import java.util.List;

public class PaymentMethodSelectionFragment extends Fragment
	implements PaymentMethodSelectionView
{
	private PaymentMethodViews views;
	private PaymentMethodSelectionPresenter presenter;
	private PaymentMethodAdapter adapter;
	private Cache<PaymentMethodsResult> paymentMethodsCache;

	/**
	 * The keys written here must match those read back in setupContent.
	 */
	public static PaymentMethodSelectionFragment newInstance(
		List<PaymentMethod> availablePaymentMethods,
		List<PaymentMethod> selectedPaymentMethods, boolean couponMode)
	{
		Bundle args = new Bundle();
		args.putSerializable("list", ListUtils.toArrayList(availablePaymentMethods));
		args.putSerializable("selectedList", ListUtils.toArrayList(selectedPaymentMethods));
		args.putBoolean("isCouponMode", couponMode);
		PaymentMethodSelectionFragment fragment = new PaymentMethodSelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The selection is read from the presenter's store rather than the adapter; the first method's
	 * id goes in "id", and an empty selection sends only "result".
	 */
	private void finishWithSelection()
	{
		List<PaymentMethod> selectedMethods = presenter.getSelectedMethods();

		Intent data = new Intent();
		data.putExtra("result", ListUtils.toArrayList(selectedMethods));
		if (selectedMethods.size() > 0)
			data.putExtra("id", selectedMethods.get(0).getId());
		Activity activity = requireActivity();
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	private void setupContent()
	{
		Bundle arguments = getArguments();
		// A fragment created without newInstance has no arguments and fails here.
		if (arguments == null)
			throw new IllegalStateException("args null");

		List<PaymentMethod> availableMethods =
			(List<PaymentMethod>) arguments.getSerializable("list");
		List<PaymentMethod> selectedMethods =
			(List<PaymentMethod>) arguments.getSerializable("selectedList");
		boolean couponMode = arguments.getBoolean("isCouponMode");
		App application = (App) requireActivity().getApplication();
		PaymentRequestStore paymentRequestStore = application.getAnalytics();
		TaxiApi apiClient = application.getApiClient();
		presenter = new PaymentMethodSelectionPresenterImpl(this, paymentRequestStore, apiClient, couponMode);

		adapter = new PaymentMethodAdapter();
		adapter.setSelectedMethods(selectedMethods);
		// In single mode the selection is cleared, the clicked method toggled, stored and the
		// activity finished; in coupon mode clicks only toggle and store, so selecting A then B
		// keeps both.
		adapter.setClickListener((paymentMethod, view) -> {
			// without coupon mode only a single method can be selected
			if (!couponMode)
				adapter.setSelectedMethods(null);
			adapter.toggleSelection(paymentMethod);
			presenter.setSelectedMethods(adapter.getSelectedMethods());

			if (!couponMode)
				finishWithSelection();
		});
		adapter.setSelectionEnabled(true);
		views.methodList.setAdapter(adapter);
		views.methodList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Dividers are inset by the start padding plus 40dp.
		Dimension dimension = Dimension.getPaddingStart().plus(new Dimension.DpDimension(40));
		views.methodList.addItemDecoration(new DividerItemDecoration(requireContext(), dimension));

		// An empty list shows the empty text instead of rows.
		presenter.loadMethods(availableMethods);
	}

	@Override
	public void showProgress()
	{
		// Shows the empty text view; the presenter calls this for an empty method list.
		views.emptyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void openNewMethodList()
	{
		// Both add screens use request code 1001, so onActivityResult treats their results alike.
		startActivityForResult(NewPaymentMethodListActivity.createIntentWithSettlementTypes(requireContext(),
			null), 1001);
	}

	@Override
	public void openCouponInput()
	{
		startActivityForResult(NewCouponActivity.createIntent(requireContext(), null), 1001);
	}

	@Override
	public void showMethods(List<PaymentMethod> methods)
	{
		adapter.setMethods(methods);
		views.emptyText.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1001:
				// A successful add sets result code 5 on the host activity, reloads the methods
				// through presenter.charge with amount 0 and clears the cached
				// PaymentMethodsResult file.
				if (resultCode == Activity.RESULT_OK)
				{
					Activity activity = requireActivity();
					activity.setResult(5);
					presenter.charge(0d);
					paymentMethodsCache.clear();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called with the add menu.
		setHasOptionsMenu(true);

		// Created here so it exists before onActivityResult can clear it.
		paymentMethodsCache = ((App)requireActivity().getApplication())
			.getAuthConfig()
			.fileCache("payment_methods.cache", PaymentMethodsResult.class);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_payment_method_selection, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_payment_method_selection, container, false);

		views = new PaymentMethodViews(view);
		// setupContent needs the bound views, so it runs after they are looked up; each new view
		// creates a new presenter and adapter.
		setupContent();

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menuAdd:
				// The presenter picks the coupon input or the new-method list by coupon mode.
				presenter.addMethod();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
