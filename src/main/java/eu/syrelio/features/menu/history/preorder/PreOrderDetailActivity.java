package eu.syrelio.features.menu.history.preorder;

import android.content.Context;
import android.content.Intent;

import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;

/**
 * Shows one pre-order with the order detail screen: route, date and time, amount and driver. Like
 * the history detail, it answers -11 with "orderID" when the order has left the list.
 */
public class PreOrderDetailActivity extends HistoryDetailActivity {

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, PreOrderDetailActivity.class);
        intent.putExtra("orderID", orderId);
        return intent;
    }
}
