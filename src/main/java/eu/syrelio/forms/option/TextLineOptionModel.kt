/*
 * Shows a title and value from a form item as a full-width row in an Epoxy grid, with an optional
 * Glide-loaded icon and a reset button. LineHolder caches the row's views, and bindData refreshes
 * only the views whose fields differ from the previously bound item. Taps on the row go to the
 * callback set through setClickListener, and the reset button calls resetAction.
 */
package eu.syrelio.forms.option

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.LayoutIds
import eu.syrelio.ViewIds
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors

internal class TextLineOptionModel(
    option: FormItem.Line
) : BaseOptionModel<FormItem.Line, TextLineOptionModel.LineHolder>(option) {

    /**
     * Called on a row tap. It is read at click time, so it may be set or replaced after binding.
     */
    private var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = LayoutIds.item_product_option_text_line

    /**
     * Returning the grid's whole span count makes this item fill a full row, for example 3 spans
     * in a three-column grid.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    /**
     * Returns this model so the call can be chained while the list is built.
     */
    fun setClickListener(listener: (() -> Unit)?): TextLineOptionModel {
        clickListener = listener
        return this
    }

    override fun createNewHolder() = LineHolder()

    /**
     * A null previous binds every view. Otherwise only views whose source fields changed are
     * touched, so an unchanged value keeps its text.
     */
    override fun bindData(holder: LineHolder, previous: FormItem.Line?) {
        with(option) {
            if (previous == null || previous.title != title) {
                holder.title.bindText(title)
            }
            if (previous == null || previous.value != value) {
                holder.value.bindText(value)
            }
            if (previous == null || previous.identifier != identifier) {
                // A null identifier hides the icon, yet the Glide load still runs, so any older
                // request into this view is replaced.
                holder.icon.visibility = if (identifier != null) View.VISIBLE else View.GONE
                GlideRequestManagers.getRequestManager(holder.icon)
                    .load(identifier)
                    .into(holder.icon)
            }
            val newVisibility = meta.isResettable()
            // This is recomputed only when isResettable or isResetHidden changes.
            if (previous == null || previous.meta.isResettable() != newVisibility ||
                previous.meta.isResetHidden() != meta.isResetHidden()
            ) {
                holder.resetButton.visibility = if (newVisibility && !meta.isResetHidden()) View.VISIBLE else View.GONE
            }
            when (isEnabled || !clickable) {
                true -> {
                    holder.view.setOnClickListener(null)
                    holder.view.isClickable = false
                }

                false -> {
                    holder.resetButton.setOnClickListener { resetAction?.invoke() }

                    holder.view.setOnClickListener { clickListener?.invoke() }
                }
            }
        }
    }

    override fun applyColors(holder: LineHolder, colors: ProductColors) {
    }

    /**
     * Looks up the row's views once when Epoxy hands over the inflated item. The lateinit fields
     * must not be read before bindView has run.
     */
    internal class LineHolder : EpoxyHolder() {

        lateinit var view: View
        lateinit var title: TextView
        lateinit var value: TextView
        lateinit var icon: ImageView
        lateinit var resetButton: View

        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(ViewIds.title)
            value = itemView.findViewById(ViewIds.value)
            icon = itemView.findViewById(ViewIds.icon)
            resetButton = itemView.findViewById<ImageButton>(ViewIds.action_reset)
        }
    }
}
