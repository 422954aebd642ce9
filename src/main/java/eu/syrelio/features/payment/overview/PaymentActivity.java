/*
 * Hosts PaymentFragment in a generic framed layout with an up button and the payment-method title,
 * and passes the is_first flag from its launch intent on to the fragment.
 */
package eu.syrelio.features.payment.overview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity2;

public class PaymentActivity extends BaseActivity2 {

    /**
     * The is_first extra is read in onCreate; a missing extra counts as false.
     */
    public static Intent createIntent(Context context, boolean isFirst) {
        return new Intent(context, PaymentActivity.class).putExtra("is_first", isFirst);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_with_frame);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.menu_main_payment_method);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            final PaymentFragment fragment = PaymentFragment.newInstance(getIntent().getBooleanExtra("is_first", false));
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.vwContainer, fragment);
            fragmentTransaction.commit();
        }
    }

}
