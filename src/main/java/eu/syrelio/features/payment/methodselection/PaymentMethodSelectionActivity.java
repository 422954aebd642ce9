package eu.syrelio.features.payment.methodselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.common.ListUtils;
import eu.syrelio.common.base.BaseActivity2;

import java.util.List;

/**
 * Activity for payment method selection. This is returning back the selected method by result.
 *
 * In coupon mode multiple payment methods can be selected.
 *
 */
public class PaymentMethodSelectionActivity extends BaseActivity2
{
	/**
	 * @param context the context
	 * @param availablePaymentMethods the available payment methods
	 * @param selectedPaymentMethods  currently selected payment methods
	 * @param couponMode              set to true, if payment with coupons is selected as settlement
	 *                                type
	 * @return creates a new intent to execute this activity.
	 */
	public static Intent createIntent(Context context, List<PaymentMethod> availablePaymentMethods,
		List<PaymentMethod> selectedPaymentMethods, boolean couponMode)
	{
		// The lists go in as ArrayList so they can be stored as Serializable extras; the keys must
		// match those read in onCreate.
		Intent intent = new Intent(context, PaymentMethodSelectionActivity.class);
		intent.putExtra("list",
			ListUtils.toArrayList(availablePaymentMethods));
		intent.putExtra("selectedList", ListUtils.toArrayList(selectedPaymentMethods));
		intent.putExtra("isCouponMode", couponMode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_with_frame);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Only on first creation. After recreation the fragment manager restores the existing
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null)
		{
			// A missing coupon flag defaults to false, which means single selection.
			PaymentMethodSelectionFragment fragment = PaymentMethodSelectionFragment.newInstance(
				(List<PaymentMethod>) getIntent().getSerializableExtra("list"),
				(List<PaymentMethod>) getIntent().getSerializableExtra("selectedList"),
				getIntent().getBooleanExtra("isCouponMode", false)
			);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.vwContainer, fragment);
			transaction.commit();
		}
	}
}
