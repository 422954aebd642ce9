package eu.syrelio.features.menu.history.preorder;

import android.content.Context;
import android.content.Intent;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;
import eu.syrelio.features.menu.history.detail.RouteMapController;
import eu.syrelio.tracking.state.StateTracker;

/**
 * Shows one pre-order with the order detail screen: route, date and time, amount and driver. Like
 * the history detail, it answers -11 with "orderID" when the order has left the list.
 */
public class PreOrderDetailActivity extends HistoryDetailActivity {

    TaxiApi api;
    RouteMapController routeMapController;
    StateTracker stateTracker;

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, PreOrderDetailActivity.class);
        intent.putExtra("orderID", orderId);
        return intent;
    }
}
