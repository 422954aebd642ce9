/*
 * Draws list dividers for the cost center screen but leaves them out around section headers. Both
 * overrides read the row's view type, which here is a layout resource id, to decide.
 */
package eu.syrelio.features.business

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.forms.Dimension
import eu.syrelio.forms.DividerItemDecoration

class CostCenterItemDecoration(context: Context)
    : DividerItemDecoration(context, paddingStart = Dimension.paddingStart) {

    /**
     * Header rows never get a divider painted. Every other row falls back to the base drawing.
     */
    override fun drawDivider(parent: RecyclerView, left: Int, right: Int, canvas: Canvas, child: View) {
        when (parent.getChildViewHolder(child).itemViewType) {
            R.layout.item_business_section_header -> return
            else -> super.drawDivider(parent, left, right, canvas, child)
        }
    }

    /**
     * Example: a cost center followed by a header gives false, and two cost centers in a row give
     * true. The last visible row, whose next is null, gives false.
     */
    override fun shouldDrawDivider(parent: RecyclerView, child: View, next: View?): Boolean {
        if (parent.getChildViewHolder(child).itemViewType == R.layout.item_business_section_header) {
            return false
        }
        val nextType = next?.let { parent.getChildViewHolder(it).itemViewType }
        return when (nextType) {
            null, R.layout.item_business_section_header -> false
            else -> true
        }
    }
}
