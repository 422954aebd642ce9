/*
 * Epoxy model that finds the view with id action_retry in the given layout and calls the optional
 * onRetry callback when it is tapped.
 */
package eu.syrelio.features.maps.order.target

import android.view.View
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

internal class RetryButtonModel(
    private val layoutResId: Int = 0,
    val onRetry: (() -> Unit)? = null,
) : EpoxyModelWithHolder<RetryButtonModel.RetryButtonHolder>() {

    override fun getDefaultLayout() = layoutResId

    override fun bind(holder: RetryButtonHolder) {
        super.bind(holder)

        holder.actionRetry.setOnClickListener { onRetry?.invoke() }
    }

    override fun createNewHolder() = RetryButtonHolder()

    /**
     * Only superclass state and layoutResId are compared; onRetry is ignored, so swapping only the
     * callback does not count as a model change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance is never equal.
        if (RetryButtonModel::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RetryButtonModel

        return layoutResId == other.layoutResId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Uses the same fields as equals, so equal models hash alike.
        result = 31 * result + layoutResId
        return result
    }

    class RetryButtonHolder : EpoxyHolder() {
        lateinit var actionRetry: View

        override fun bindView(itemView: View) {
            actionRetry = itemView.findViewById(R.id.action_retry)
        }
    }
}
