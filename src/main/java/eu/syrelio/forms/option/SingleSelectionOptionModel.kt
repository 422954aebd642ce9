/*
 * Binds a single-choice form item as a row with a title, an icon, the label of the chosen option
 * and either a reset button or a chevron, on the same layout as the multi-selection model. Each
 * piece is rewritten only on a fresh bind or when it differs from the previous item. Tapping the
 * row, when its click listener is attached, opens a single-choice dialog and hands the picked id
 * to the registered listener.
 */
package eu.syrelio.forms.option

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import eu.syrelio.forms.DrawableResources
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.LayoutIds
import eu.syrelio.ViewIds
import eu.syrelio.forms.dialog.ChoiceDialogs
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

class SingleSelectionOptionModel(
    option: FormItem.Selection.Single
) : BaseOptionModel<FormItem.Selection.Single, SingleSelectionOptionModel.SingleSelectionHolder>(option) {
    /**
     * Receives the id picked in the dialog; set by onSelectionChanged, which returns the model for
     * chaining.
     */
    private var onSelectionChangedListener: ((id: String) -> Unit)? = null

    fun onSelectionChanged(listener: ((id: String) -> Unit)?): SingleSelectionOptionModel {
        onSelectionChangedListener = listener
        return this
    }

    override fun getDefaultLayout(): Int {
        return LayoutIds.item_product_option_selection
    }

    override fun createNewHolder(): SingleSelectionHolder {
        return SingleSelectionHolder()
    }

    override fun bindData(holder: SingleSelectionHolder, previous: FormItem.Selection.Single?) {
        val title = option.title
        if (previous == null || previous.title != title) {
            holder.title.bindText(title)
        }
        val selectionId = option.selectionId
        if (previous == null || previous.selectionId != selectionId) {
            // A null or unmatched selectionId yields null, which is passed to bindText as is.
            val selectedOption = option.options.firstOrNull { it.id == selectionId }
            holder.value.bindText(selectedOption?.value)
        }
        val identifier = option.identifier
        if (previous == null || previous.identifier != identifier) {
            with(holder.icon) {
                visibility = if (identifier != null) View.VISIBLE else View.GONE
                GlideRequestManagers.getRequestManager(this)
                    .fromIdentifier(identifier)
                    .into(this)
            }
        }
        val shouldShowReset = option.meta.hasValue
        // Re-evaluated when either hasValue or isRequired changes, since the visibility rule below
        // reads both.
        if (previous == null || previous.meta.hasValue != shouldShowReset ||
            previous.meta.isRequired != option.meta.isRequired
        ) {
            // Reset shows only when the item has a value and is not required; in every other case
            // the reset button is hidden and a chevron tinted with the text's default color is
            // drawn at the end of the value.
            holder.resetButton.visibility = if (shouldShowReset && !option.meta.isRequired) View.VISIBLE else View.GONE
            if (!shouldShowReset || option.meta.isRequired) {
                holder.value.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    DrawableResources.chevron_right,
                    0
                )
                holder.value.textColors.defaultColor.let {
                    ViewTinter.applyDrawableTints(
                        16,
                        holder.value,
                        it
                    )
                }
            } else {
                // Clears all compound drawables, removing the chevron while the reset button is
                // visible.
                holder.value.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }

        when (option.isEnabled) {
            true -> {
                // Clearing the listener still leaves the view clickable, hence the explicit
                // isClickable = false.
                holder.view.setOnClickListener(null)
                holder.view.isClickable = false
            }

            false -> {
                holder.resetButton.setOnClickListener { resetAction?.invoke() }
                // Each tap opens a fresh dialog with this model's current colors and subscribes to
                // its result.
                holder.view.setOnClickListener {
                    ChoiceDialogs(holder.view.context)
                        .showSingleChoice(option, colors)
                        .subscribe { selectedId -> onSelectionChangedListener?.invoke(selectedId) }
                }
            }
        }
    }

    override fun applyColors(holder: SingleSelectionHolder, colors: ProductColors) {
        // no-op
    }

    /**
     * Same fixed view type as the multi-selection model, which uses the same layout.
     */
    override fun getViewType(): Int {
        return 0
    }

    class SingleSelectionHolder : EpoxyHolder() {
        lateinit var view: View
        lateinit var title: TextView
        lateinit var value: TextView
        lateinit var icon: ImageView
        lateinit var resetButton: View

        /**
         * Finds each view once per inflated item and tints the value's drawables with its default
         * text color before any data is bound.
         */
        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(ViewIds.title)
            value = itemView.findViewById(ViewIds.value)
            icon = itemView.findViewById(ViewIds.icon)
            resetButton = itemView.findViewById<ImageButton>(ViewIds.action_reset)
            itemView.findViewById<TextView>(ViewIds.value)
                .textColors.defaultColor.let {
                    ViewTinter.applyDrawableTints(
                        16,
                        itemView.findViewById(ViewIds.value),
                        it
                    )
                }
        }
    }
}
