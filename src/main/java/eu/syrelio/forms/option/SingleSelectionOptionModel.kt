package eu.syrelio.forms.option

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.o_2
import eu.syrelio.forms.DrawableResources
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.LayoutIds
import eu.syrelio.forms.ResourceIds
import eu.syrelio.forms.dialog.ChoiceDialogs
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

class SingleSelectionOptionModel(
    option: FormItem.Selection.Single2
) : BaseOptionModel<FormItem.Selection.Single2, SingleSelectionOptionModel.SingleSelectionHolder>(option) {
    private var onSelectionChangedListener: ((id: String) -> Unit)? = null

    fun onSelectionChanged(listener: ((id: String) -> Unit)?): SingleSelectionOptionModel {
        onSelectionChangedListener = listener
        return this
    }

    override fun g(): Int {
        return LayoutIds.item_product_option_selection
    }

    override fun B(): SingleSelectionHolder {
        return SingleSelectionHolder()
    }

    override fun bindData(holder: SingleSelectionHolder, previous: FormItem.Selection.Single2?) {
        val title = option.title
        if (previous == null || previous.title != title) {
            bindText(holder.title, title)
        }
        val selectionId = option.selectionId
        if (previous == null || previous.selectionId != selectionId) {
            // A null or unknown selectionId yields null here. If ids repeat among options, the
            // first match wins.
            val selectedOption = option.options.firstOrNull { it.id == selectionId }
            bindText(holder.value, selectedOption?.value)
        }
        val identifier = option.identifier
        if (previous == null || previous.identifier != identifier) {
            with(holder.icon) {
                // No identifier means no icon; the load is still issued with the null identifier.
                visibility = if (identifier != null) View.VISIBLE else View.GONE
                GlideRequestManagers.with(this)
                    .fromIdentifier(identifier)
                    .into(this)
            }
        }
        val shouldShowReset = option.meta.hasValue
        if (previous == null || previous.meta.hasValue != shouldShowReset) {
            holder.resetButton.visibility = if (shouldShowReset && !option.meta.isRequired) View.VISIBLE else View.GONE
            // When the reset button is hidden the chevron takes its place, tinted below to match
            // the value text.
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
                // Clearing the listener does not reset clickability, so it is switched off
                // explicitly.
                holder.view.setOnClickListener(null)
                holder.view.isClickable = false
            }

            false -> {
                holder.resetButton.setOnClickListener { resetAction?.invoke() }
                holder.view.setOnClickListener {
                    // Every click opens a new dialog. Each id it emits goes to the current
                    // onSelectionChangedListener.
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

    override fun j(): Int {
        return 0
    }

    class SingleSelectionHolder : o_2() {
        lateinit var view: View
        lateinit var title: TextView
        lateinit var value: TextView
        lateinit var icon: ImageView
        lateinit var resetButton: View

        override fun a(itemView: View) {
            view = itemView
            title = itemView.findViewById(ResourceIds.title)
            value = itemView.findViewById(ResourceIds.value)
            icon = itemView.findViewById(ResourceIds.icon)
            resetButton = itemView.findViewById<ImageButton>(ResourceIds.action_reset)
            itemView.findViewById<TextView>(ResourceIds.value)
                .textColors.defaultColor.let {
                    ViewTinter.applyDrawableTints(
                        16,
                        itemView.findViewById(ResourceIds.value),
                        it
                    )
                }
        }
    }
}
