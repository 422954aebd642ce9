/*
 * Epoxy model for the row that offers to create a new cost center from the current search text.
 * bind formats that text into a string resource and forwards taps to onClick.
 */
package eu.syrelio.features.business

import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds

data class CreateCostCenterModel(
    private val input: String,
    val onClick: () -> Unit
) : EpoxyModelWithHolder<CreateCostCenterModel.CreateCostCenterHolder>() {

    override fun getDefaultLayout() = R.layout.item_business_create_cost_center

    override fun createNewHolder(): CreateCostCenterHolder = CreateCostCenterHolder()

    override fun bind(holder: CreateCostCenterHolder) {
        super.bind(holder)

        // The input is the only format argument, so the resource text decides where the search
        // term appears.
        holder.text.text = holder.text.context.getString(R.string.business_cost_center_create_new_suggestion, input)
        holder.itemView.setOnClickListener { onClick() }
    }

    class CreateCostCenterHolder : EpoxyHolder() {
        lateinit var itemView: View

        lateinit var text: TextView

        override fun bindView(itemView: View) {
            this.itemView = itemView

            text = itemView.findViewById(ViewIds.text)
        }
    }
}
