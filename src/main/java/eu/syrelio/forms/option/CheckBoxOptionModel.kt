/*
 * Binds a checkbox form item: its text, an image loaded by identifier beside the text, the checked
 * state and a reset button shown while the item holds a value. Each piece is rewritten only on a
 * fresh bind or when it differs from the previous item, while the checked-change listener is
 * reattached on every bind. Callers register change and reset callbacks through the chaining
 * setters before Epoxy binds the model.
 */
package eu.syrelio.forms.option

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import com.airbnb.epoxy.EpoxyHolder
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.LayoutIds
import eu.syrelio.ViewIds
import eu.syrelio.imageloader.DefaultRequestOptions
import eu.syrelio.imageloader.DrawableTextTarget
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

class CheckBoxOptionModel(
    option: FormItem.CheckBox
) : BaseOptionModel<FormItem.CheckBox, CheckBoxOptionModel.CheckBoxHolder>(option) {
    /**
     * Receives the new checked state from user toggles; set by onCheckedChange, which returns the
     * model for chaining.
     */
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null

    fun onCheckedChange(listener: ((Boolean) -> Unit)?): CheckBoxOptionModel {
        onCheckedChangeListener = listener
        return this
    }

    override fun getDefaultLayout(): Int {
        return LayoutIds.item_product_option_checkbox
    }

    override fun createNewHolder() = CheckBoxHolder()

    override fun bindData(holder: CheckBoxHolder, previous: FormItem.CheckBox?) {
        holder.button.let { button ->
            val text = option.text
            if (previous == null || previous.text != text) {
                button.bindText(text)
            }
            val identifier = option.identifier
            if (previous == null || previous.identifier != identifier) {
                loadImage(button)
            }
            val isChecked = option.isChecked
            if (previous == null || previous.isChecked != isChecked) {
                button.syncChecked()
            }
        }

        // The reset button is visible exactly while the item holds a value.
        val shouldShowReset = option.meta.hasValue
        if (previous == null || previous.meta.hasValue != shouldShowReset) {
            holder.resetButton.visibility = if (shouldShowReset) View.VISIBLE else View.GONE
        }

        when (option.isEnabled) {
            true -> {
                holder.button.setOnCheckedChangeListener(SyncCheckedListener(option.isChecked))
                holder.view.isClickable = false
            }

            false -> {
                holder.view.isClickable = true
                holder.button.setOnCheckedChangeListener { _, isChecked ->
                    onCheckedChangeListener?.invoke(isChecked)
                }

                holder.resetButton.setOnClickListener { resetAction?.invoke() }
            }
        }
    }

    override fun applyColors(holder: CheckBoxHolder, colors: ProductColors) {
        ViewTinter.applyDrawableTints(16, holder.button, this.colors.accent)
    }

    /**
     * Loads the image for the item's identifier into a DrawableTextTarget that wraps the button.
     */
    private fun loadImage(button: CompoundButton) {
        GlideRequestManagers.getRequestManager(button)
            .fromIdentifier(option.identifier)
            .apply(DefaultRequestOptions.getDefaultOptions())
            .into(
                DrawableTextTarget(
                    button,
                    8,
                    24f,
                    DrawableTextTarget.ScaleType.FIT
                )
            )
    }

    /**
     * Reverts any toggle to the value captured at bind time, so the box keeps showing the item's
     * state instead of the user's tap.
     */
    class SyncCheckedListener(
        private val isChecked: Boolean
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, newIsChecked: Boolean) {
            buttonView.isChecked = isChecked
        }
    }

    /**
     * Clearing the listener first keeps the listener from the previous bind from reacting to this
     * programmatic change; bindData attaches a new listener right after, in either branch.
     */
    private fun CompoundButton.syncChecked() {
        if (isChecked != option.isChecked) {
            setOnCheckedChangeListener(null)
            isChecked = option.isChecked
        }
    }

    class CheckBoxHolder : EpoxyHolder() {
        lateinit var view: View
        lateinit var button: CompoundButton
        lateinit var resetButton: View

        /**
         * Looks up the views once per inflated item; the CheckBox and ImageButton lookups are
         * stored under the wider CompoundButton and View types.
         */
        override fun bindView(itemView: View) {
            view = itemView
            button = itemView.findViewById<CheckBox>(ViewIds.button)
            resetButton = itemView.findViewById<ImageButton>(ViewIds.action_reset)
        }
    }
}
