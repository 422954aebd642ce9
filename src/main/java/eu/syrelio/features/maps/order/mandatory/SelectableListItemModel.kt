/*
 * Binds one selectable row, using a checkbox or a single-choice layout, as an Epoxy model whose
 * holder finds the row's CheckedTextView. When a model with the same id replaces the previous one,
 * only the parts whose inputs changed are touched: text, start icon, tint and checked state. Any
 * other case binds everything. The click listener is set on every bind and calls onClick when the
 * row is tapped.
 */
package eu.syrelio.features.maps.order.mandatory

import android.view.View
import android.widget.CheckedTextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.features.maps.scaleDrawableBoundsToDp
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

data class SelectableListItemModel(
    private val isCheckbox: Boolean,
    private val text: Text,
    private val colors: ProductColors,
    private val checked: Boolean,
    @DrawableRes private val icon: Int = 0
) : EpoxyModelWithHolder<SelectableListItemHolder>() {
    /**
     * This is not a constructor parameter, so it plays no part in data-class equality. It is read
     * at click time, so a later assignment takes effect without a rebind.
     */
    var onClick: (() -> Unit)? = null
    private val layoutRes = if (isCheckbox) R.layout.item_list_selectable_multi else R.layout.item_list_selectable_single

    override fun bind(holder: SelectableListItemHolder) {
        bindViews(holder)
    }

    override fun bind(holder: SelectableListItemHolder, previouslyBoundModel: EpoxyModel<*>) {
        // A different id means a different row, so Epoxy's default path does a full bind. If the
        // previous model is of another type, the cast gives null and everything is bound as well.
        if (previouslyBoundModel.id() != id()) {
            super.bind(holder, previouslyBoundModel)
        } else {
            bindViews(holder, previouslyBoundModel as? SelectableListItemModel)
        }
    }

    override fun createNewHolder() = SelectableListItemHolder()

    override fun getDefaultLayout() = layoutRes

    private fun bindViews(holder: SelectableListItemHolder, previous: SelectableListItemModel? = null) = with(holder.text) {
        if (previous == null || previous.text != this@SelectableListItemModel.text) {
            bindText(this@SelectableListItemModel.text)
        }

        if (previous == null || previous.icon != icon) {
            val iconDrawable = if (icon != 0) {
                ContextCompat.getDrawable(context, icon)?.scaleDrawableBoundsToDp(resources.displayMetrics)
            } else null

            // Index 0 is the start slot. Slots 1 to 3 (top, end, bottom) are kept as they were.
            val currentDrawables = compoundDrawablesRelative

            setCompoundDrawablesRelative(
                iconDrawable,
                currentDrawables[1],
                currentDrawables[2],
                currentDrawables[3]
            )
        }

        if (previous == null || previous.colors != colors) {
            ViewTinter.applyDrawableTints(16, this, colors.accent)
        }

        // This compares against the view's own checked state rather than the previous model, so a
        // view that has drifted out of sync is corrected.
        if (previous == null || isChecked != checked) {
            isChecked = checked
        }

        holder.view.setOnClickListener { onClick?.invoke() }
    }
}

class SelectableListItemHolder : EpoxyHolder() {
    lateinit var view: View
    lateinit var text: CheckedTextView

    override fun bindView(itemView: View) {
        view = itemView
        text = itemView.findViewById(android.R.id.text1)
    }
}
