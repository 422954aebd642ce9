/*
 * Binds a multiple-choice form item as a row with a title, an icon, the labels of the chosen
 * options and either a reset button or a chevron. Pieces are rewritten only on a fresh bind or
 * when they differ from the previous item. Tapping the row, when its click listener is attached,
 * opens a multi-choice dialog and forwards the chosen ids to the registered listener. It shares
 * its layout and view type with the single-selection model.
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

class MultiSelectionOptionModel(
    option: FormItem.Selection.Multi
) : BaseOptionModel<FormItem.Selection.Multi, MultiSelectionOptionModel.MultiSelectionHolder>(option) {
    private var onSelectionChangedListener: ((selectionIds: List<String>) -> Unit)? = null

    fun onSelectionChanged(listener: ((selectionIds: List<String>) -> Unit)?): MultiSelectionOptionModel {
        onSelectionChangedListener = listener
        return this
    }

    override fun getDefaultLayout(): Int {
        return LayoutIds.item_product_option_selection
    }

    override fun createNewHolder(): MultiSelectionHolder {
        return MultiSelectionHolder()
    }

    override fun bindData(holder: MultiSelectionHolder, previous: FormItem.Selection.Multi?) {
        val title = option.title
        if (previous == null || previous.title != title) {
            holder.title.bindText(title)
        }
        val selectionIds = option.selectionIds
        if (previous == null || previous.selectionIds != selectionIds) {
            // Labels follow the order of option.options, not of selectionIds, and unknown ids are
            // dropped: options a, b, c labelled A, B, C with selectionIds [c, a] give "A, C"
            // through joinToString's default separator, and an empty selection gives an empty
            // string.
            val selectedOptions = option.options.filter { selectionIds.any { id -> id == it.id } }
            val selectedValues = selectedOptions.joinToString(
                transform = { o -> o.value.resolve(holder.value.context) }
            )

            holder.value.text = selectedValues
        }
        val identifier = option.identifier
        if (previous == null || previous.identifier != identifier) {
            with(holder.icon) {
                // A null identifier hides the icon; the load request is still issued with it.
                visibility = if (identifier != null) View.VISIBLE else View.GONE
                GlideRequestManagers.getRequestManager(this)
                    .fromIdentifier(identifier)
                    .into(this)
            }
        }
        val shouldShowReset = option.meta.hasValue
        // This is re-evaluated only when hasValue or isRequired changes.
        if (previous == null || previous.meta.hasValue != shouldShowReset ||
            previous.meta.isRequired != option.meta.isRequired
        ) {
            // Reset shows only for an optional item with a value; otherwise the value text gets a
            // trailing chevron tinted with its default text color. For example, hasValue true and
            // isRequired false shows reset and no chevron, while the same value on a required item
            // hides reset and shows the chevron.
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
                holder.value.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }

        when (option.isEnabled) {
            true -> {
                // setOnClickListener, even with null, leaves the view clickable, so clickability
                // is switched off after it.
                holder.view.setOnClickListener(null)
                holder.view.isClickable = false
            }

            false -> {
                holder.resetButton.setOnClickListener { resetAction?.invoke() }
                holder.view.setOnClickListener {
                    // Each tap builds a new dialog and subscription and reads colors at tap time,
                    // so the dialog uses this model's current colors.
                    ChoiceDialogs(holder.view.context)
                        .showMultiChoice(option, colors)
                        .subscribe { selectedValues ->
                            onSelectionChangedListener?.invoke(selectedValues)
                        }
                }
            }
        }
    }

    override fun applyColors(holder: MultiSelectionHolder, colors: ProductColors) {
        // no-op
    }

    /**
     * Returns a fixed 0, the same as the single-selection model, so Epoxy treats both as one view
     * type.
     */
    override fun getViewType(): Int {
        return 0
    }

    class MultiSelectionHolder : EpoxyHolder() {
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
            // Tints the value's compound drawables with its default text color once per inflated
            // view, before any data is bound.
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
