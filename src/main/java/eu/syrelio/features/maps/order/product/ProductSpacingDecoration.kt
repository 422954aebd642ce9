/*
 * Decides for each item whether DividerItemDecoration draws a divider after it, suppressing
 * dividers next to the image header and list headers.
 */
package eu.syrelio.features.maps.order.product

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.forms.Dimension
import eu.syrelio.forms.DividerItemDecoration

/**
 * Definiert das menüspezifische Spacing der [RecyclerView] für die Liste bestehend aus
 * [ProductInfoHeaderImageModel] sowie den übrigen Buttons
 */
class ProductSpacingDecoration(context: Context, paddingStart: Dimension) : DividerItemDecoration(context, paddingStart) {

    /**
     * A divider is drawn only between two adjacent items that are both not excluded; none follows
     * the last item, and none appears before or after an excluded one.
     */
    override fun shouldDrawDivider(parent: RecyclerView, child: View, next: View?): Boolean {
        val holder1 = parent.getChildViewHolder(child)

        if (isExcludedViewType(holder1.itemViewType)) {
            return false
        }

        val shouldDrawSeparator: Boolean
        if (next != null) {
            val holder2 = parent.getChildViewHolder(next)
            shouldDrawSeparator = !isExcludedViewType(holder2.itemViewType)
        } else {
            shouldDrawSeparator = false
        }

        return shouldDrawSeparator
    }

    fun setSpacing(first: Int, second: Int) {

    }

    /**
     * Compares view types with layout ids, as Epoxy models by default use their layout as their
     * view type.
     */
    private fun isExcludedViewType(viewType: Int) =
            viewType == R.layout.item_products_product_info_image || viewType == R.layout.item_list_header
}
