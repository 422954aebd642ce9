/*
 * Layout manager that treats only payment rows as peeking children, recognising them by a view
 * type equal to the payment item layout id.
 */
package eu.syrelio.features.maps.active

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.common.PeekingLinearLayoutManager

internal class PaymentPeekingLinearLayoutManager(context: Context) : PeekingLinearLayoutManager(context) {

    override fun isPeekingChild(child: View, layoutParams: RecyclerView.LayoutParams): Boolean =
            getItemViewType(child) == R.layout.item_product_order_payment
}
