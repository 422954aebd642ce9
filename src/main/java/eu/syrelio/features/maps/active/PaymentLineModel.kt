/*
 * Epoxy model rendering a FormItem.Line as a row with a text value, an optional icon loaded
 * through Glide and a click handler. When Epoxy rebinds a holder with a model of the same id,
 * bindModel compares against the previous option and touches only the text or icon that changed; a
 * full bind passes null so everything is set. The click state is reset on every bind.
 */
package eu.syrelio.features.maps.active

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.forms.FormItem
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors

/**
 * Model that displays a [FormItem.Line].
 */
internal class PaymentLineModel(private val option: FormItem.Line) :
    EpoxyModelWithHolder<PaymentLineModel.PaymentLineHolder>() {

    /**
     * Takes part in equals and hashCode, so a new payload makes Epoxy treat the model as changed.
     */
    private var payload: ProductColors = ProductColors.DEFAULT
    private var onClickAction: (() -> Unit)? = null

    override fun bind(holder: PaymentLineHolder) {
        bindModel(holder, null)
    }

    override fun bind(holder: PaymentLineHolder, previouslyBoundModel: EpoxyModel<*>) {
        // Different ids mean the holder showed another item, so diffing against it would be
        // meaningless and the base implementation handles it.
        if (previouslyBoundModel.id() != id()) {
            super.bind(holder, previouslyBoundModel)
        } else {
            bindModel(holder, (previouslyBoundModel as PaymentLineModel).option)
        }
    }

    fun bindModel(holder: PaymentLineHolder, previous: FormItem.Line?) {
        val text = option.value

        if (previous == null || previous.value != text) {
            holder.value.bindText(text)
        }

        val identifier = option.identifier

        // The icon is hidden when the line has no identifier, and the Glide load is issued either
        // way.
        if (previous == null || previous.identifier != identifier) {
            with(holder.icon) { visibility = if (identifier != null) View.VISIBLE else View.GONE }
            GlideRequestManagers.getRequestManager(holder.icon)
                .load(identifier).into(holder.icon)
        }

        // Only lines that are not enabled but clickable get a listener; the action is read at
        // click time, so an action set after binding still takes effect.
        if (!option.isEnabled && option.clickable) {
            holder.view.setOnClickListener { onClickAction?.invoke() }
        } else {
            holder.view.setOnClickListener(null)
            holder.view.isClickable = false
        }
    }

    fun setPayload(payload: ProductColors) {
        this.payload = payload
    }

    /**
     * Returns this for chaining. The action is not part of equals, so models that differ only in
     * their action compare equal.
     */
    fun withOnClickAction(action: (() -> Unit)?) = apply {
        onClickAction = action
    }

    override fun getDefaultLayout(): Int = R.layout.item_product_order_payment

    /**
     * Using the layout resource as the view type lets all rows of this model share recycled
     * holders.
     */
    override fun getViewType(): Int = R.layout.item_product_order_payment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PaymentLineModel

        if (option != other.option) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + option.hashCode()
        result = 31 * result + payload.hashCode()
        return result
    }

    override fun createNewHolder(): PaymentLineHolder = PaymentLineHolder()

    class PaymentLineHolder : EpoxyHolder() {
        lateinit var view: View
        lateinit var value: TextView
        lateinit var icon: ImageView

        // Looks up the value and icon views in the inflated layout through ViewIds.
        override fun bindView(itemView: View) {
            view = itemView
            value = itemView.findViewById(ViewIds.value)
            icon = itemView.findViewById(ViewIds.icon)
        }
    }

}
