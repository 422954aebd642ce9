/*
 * Describes one tappable Epoxy list row. The row shows text with an optional leading icon and an
 * optional trailing arrow, and runs an optional action on click. The holder finds the text view
 * once per inflated view. Bind then sets the start and end compound drawables while keeping the
 * top and bottom ones. Equality covers the text, the icon and the arrow flag, but not the action.
 */
package eu.syrelio.features.maps.address

import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import at.austrosoft.t4me.MB_DTMTaxi.R

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

import eu.syrelio.ViewIds
import eu.syrelio.features.maps.scaleDrawableBoundsToDp
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

class ActionableListItemModel(
        private val text: Text,
        @DrawableRes private val iconResId: Int = 0,
        private val showArrow: Boolean = true,
        val action: (() -> Unit)?
) : EpoxyModelWithHolder<ActionableListItemModel.Holder>() {

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.text.bindText(text)

        // A zero resource id means no icon. Otherwise the drawable goes through
        // scaleDrawableBoundsToDp with the display metrics, and its result becomes the start
        // drawable.
        val icon = if (iconResId != 0) {
            ContextCompat.getDrawable(holder.text.context, iconResId)?.run {
                scaleDrawableBoundsToDp(holder.text.resources.displayMetrics)
            }
        } else null
        val arrow = if (showArrow) {
            ContextCompat.getDrawable(holder.text.context, R.drawable.ic_arrow_right)?.apply {
                // setCompoundDrawablesRelative does not size drawables, so the arrow needs its
                // intrinsic bounds set here or it draws with empty bounds.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
        } else null

        holder.text.apply {
            // The array order is start, top, end, bottom, so indices 1 and 3 pass the existing top
            // and bottom drawables through unchanged.
            val drawables = compoundDrawablesRelative
            setCompoundDrawablesRelative(icon, drawables[1], arrow, drawables[3])
        }

        // The listener is set on each bind so a recycled view runs this model's action. With a
        // null action the row still takes clicks but does nothing.
        holder.view.setOnClickListener { action?.invoke() }
    }

    override fun createNewHolder(): Holder = Holder()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ActionableListItemModel

        if (text != other.text) return false
        if (showArrow != other.showArrow) return false
        return iconResId == other.iconResId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + iconResId
        result = 31 * result + showArrow.hashCode()
        return result
    }

    @LayoutRes
    override fun getDefaultLayout(): Int = R.layout.item_list_action

    class Holder : EpoxyHolder() {

        lateinit var view: View
        lateinit var text: TextView

        override fun bindView(itemView: View) {
            view = itemView
            text = itemView.findViewById(ViewIds.text)
            // Each new view starts with the arrow at the end. Bind later replaces that end
            // drawable with this model's arrow or null.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(text, 0, 0, R.drawable.ic_arrow_right, 0)
        }
    }

}
