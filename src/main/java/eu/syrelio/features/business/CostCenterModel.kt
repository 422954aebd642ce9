/*
 * Epoxy model for one cost center row. The holder finds the title and description views once, and
 * bind fills them and sends taps to onClick.
 */
package eu.syrelio.features.business

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds

/**
 * Because this is a data class, equality covers name, description and the onClick lambda. A lambda
 * compares by identity, so a newly created one makes otherwise equal models differ.
 */
data class CostCenterModel(
    private val name: String,
    private val description: String,
    val onClick: () -> Unit
) : EpoxyModelWithHolder<CostCenterModel.CostCenterHolder>() {

    override fun getDefaultLayout(): Int = R.layout.item_business_cost_center

    override fun createNewHolder(): CostCenterHolder = CostCenterHolder()

    override fun bind(holder: CostCenterHolder) {
        super.bind(holder)

        holder.title.text = name
        holder.description.text = description
        // A blank description such as "" or "  " hides the line instead of leaving an empty gap.
        holder.description.isVisible = description.isNotBlank()
        holder.itemView.setOnClickListener { onClick() }
    }

    class CostCenterHolder : EpoxyHolder() {
        lateinit var itemView: View

        lateinit var title: TextView
        lateinit var description: TextView

        /**
         * Sets the lateinit fields that bind relies on, so it must run first.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView

            title = itemView.findViewById(ViewIds.title)
            description = itemView.findViewById(ViewIds.description)
        }
    }
}
