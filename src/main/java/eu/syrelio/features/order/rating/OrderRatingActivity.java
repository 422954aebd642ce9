/*
 * Hosts the rating fragment on its own screen and returns the submitted ratings to the caller.
 * createIntent stores the rating data and order id under "data" and "orderID", and onCreate reads
 * those keys back on first creation to build the fragment in non-checkout mode. When the fragment
 * reports success, the ratings are copied into an ArrayList and returned as a RESULT_OK extra
 * under "data", and the activity finishes.
 */
package eu.syrelio.features.order.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.order.CriteriaRating;
import eu.syrelio.api.model.order.OptionRating;
import eu.syrelio.common.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * class to display and rate an order
 */
@Deprecated
public class OrderRatingActivity extends BaseActivity2 implements BaseOrderRatingFragment.RatingResultListener {

    public static Intent createIntent(Context context, OptionRating optionRating, String orderId) {
        Intent intent = new Intent(context, OrderRatingActivity.class);
        intent.putExtra("data", optionRating);
        intent.putExtra("orderID", orderId);

        return intent;
    }

    @Override
    public void onRatingsSubmitted(Collection<CriteriaRating> ratings) {
        // Copying into an ArrayList gives a serializable list that can be stored as an intent
        // extra.
        ArrayList<CriteriaRating> list = new ArrayList<CriteriaRating>(ratings);
        setResult(RESULT_OK, new Intent().putExtra("data", list));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_with_frame);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The fragment is only added on first creation; after a recreation the fragment manager
        // restores the existing fragment instead of adding a second one.
        if (savedInstanceState == null) {
            OptionRating rating = (OptionRating) getIntent().getSerializableExtra("data");
            String orderID = getIntent().getStringExtra("orderID");

            // Passes false for checkout, so this screen has no send button and submitting goes
            // through the save menu item.
            BaseOrderRatingFragment ratingFragment = BaseOrderRatingFragment.newInstance(rating, orderID, false);
            ratingFragment.setResultListener(this);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.vwContainer, ratingFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow simply closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
