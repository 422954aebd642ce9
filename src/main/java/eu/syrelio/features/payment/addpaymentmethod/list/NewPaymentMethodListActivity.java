/*
 * Hosts the payment-method list fragment in a plain frame and forwards browser redirects to it.
 * Callers build the launch intent either with a request id, which makes the fragment preselect
 * that type once types load, or with a list of settlement types. On first creation onCreate picks
 * the matching fragment factory, and after recreation it finds the existing fragment again.
 * onNewIntent passes any returned data URI to that fragment.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.common.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NewPaymentMethodListActivity extends BaseActivity2 {

    private NewPaymentMethodListFragment fragment;

    public static Intent createIntentWithId(Context context, String requestId) {
        Intent intent = new Intent(context, NewPaymentMethodListActivity.class);
        intent.putExtra("id", requestId);
        return intent;
    }

    /**
     * The cast requires an ArrayList or null; any other List implementation throws
     * ClassCastException here.
     */
    public static Intent createIntentWithSettlementTypes(Context context, List<SettlementType> settlementTypes) {
        Intent intent = new Intent(context, NewPaymentMethodListActivity.class);
        intent.putExtra("settlementTypes", (ArrayList<SettlementType>) settlementTypes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_with_frame);
        setTitle(R.string.menu_main_payment_method);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment itself and adding again would stack a second copy.
        if(savedInstanceState == null) {

            List<SettlementType> settlementTypes = (List<SettlementType>) getIntent().getSerializableExtra("settlementTypes");
            String requestId = getIntent().getStringExtra("id");

            // A non-empty id takes precedence, and the settlement-types extra is then ignored.
            if(!TextUtils.isEmpty(requestId)) {
                fragment = NewPaymentMethodListFragment.newInstanceWithId(requestId);
            }
            else {
                fragment = NewPaymentMethodListFragment.newInstanceWithSettlementTypes(settlementTypes);
            }

            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.add(R.id.vwContainer, fragment);
            trx.commit();
        }
        else {
            fragment = (NewPaymentMethodListFragment) getSupportFragmentManager().findFragmentById(R.id.vwContainer);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        Timber.d("%s", uri);

        if(uri == null) {
            return;
        }

        // Depends on fragment having been set in onCreate. The URI carries the status and
        // request_id query parameters that handleAmazonResult reads.
        fragment.handleAmazonResult(uri);
    }

}
