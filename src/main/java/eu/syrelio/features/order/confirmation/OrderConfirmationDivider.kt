package eu.syrelio.features.order.confirmation

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.syrelio.forms.DividerItemDecoration

class OrderConfirmationDivider(context: Context) : DividerItemDecoration(context) {

    override fun shouldDrawDivider(parent: RecyclerView, child: View, layoutChildView: View?): Boolean {

        // Above the first item no divider is drawn; otherwise the base rule decides.
        if(parent.getChildAdapterPosition(child) == 0){
            return false
        }

        return super.shouldDrawDivider(parent, child, layoutChildView)
    }
}
