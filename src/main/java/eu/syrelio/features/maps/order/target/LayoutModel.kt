/*
 * Epoxy model that shows the given layout and forwards taps on its root view to an optional click
 * action.
 */
package eu.syrelio.features.maps.order.target

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

internal data class LayoutModel(
    val layoutResId: Int,
) : EpoxyModelWithHolder<LayoutModel.LayoutHolder>() {

    /**
     * Declared in the body, so data-class equals and hashCode ignore it.
     */
    private var clickAction: (() -> Unit)? = null

    override fun getDefaultLayout() = layoutResId

    override fun bind(holder: LayoutHolder) {
        super.bind(holder)

        // The action is read at tap time, not at bind time.
        holder.view.setOnClickListener { clickAction?.invoke() }
    }

    override fun createNewHolder() = LayoutHolder()

    class LayoutHolder : EpoxyHolder() {
        lateinit var view: View

        override fun bindView(itemView: View) {
            view = itemView
        }
    }
}
