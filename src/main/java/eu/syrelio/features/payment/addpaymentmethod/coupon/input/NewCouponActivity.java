/*
 * Hosts NewCouponFragment in a generic frame layout with an up button and the gifts title. It
 * passes the fragment the payment method type and the optional "launch on success" intent read
 * from its own extras. The static factories build the intent that carries those extras.
 */
package eu.syrelio.features.payment.addpaymentmethod.coupon.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.common.base.BaseActivity2;

public class NewCouponActivity extends BaseActivity2 {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_with_frame);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.menu_main_gifts);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if(savedInstanceState == null){
            PaymentMethodType type = (PaymentMethodType) getIntent().getSerializableExtra("type");
            Intent launchIntent = getIntent().getParcelableExtra("launchOnSuccess");
            NewCouponFragment fragment = NewCouponFragment.newInstance(type, launchIntent);
            FragmentManager fm =getSupportFragmentManager();
            FragmentTransaction ft =fm.beginTransaction();
            ft.add(R.id.vwContainer, fragment);
            ft.commit();
        }
    }
    /**
     * Passes a null launch intent, so after a successful coupon the activity only finishes and
     * starts nothing else.
     */
    public static Intent createIntent(Context context, PaymentMethodType type) {
        return createIntentWithLaunch(context, type, null);
    }

    /**
     * The extra keys "type" and "launchOnSuccess" must match the ones onCreate reads back.
     */
    public static Intent createIntentWithLaunch(Context context, PaymentMethodType type, Intent launchIntent) {
        Intent intent = new Intent(context, NewCouponActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("launchOnSuccess", launchIntent);
        return intent;
    }


}
