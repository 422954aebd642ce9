/*
 * Defines an Epoxy list row that shows text with an optional leading icon and an optional
 * secondary action button. The Holder looks up the row's views once for each inflated layout. bind
 * then applies the text, icon, button and click listeners each time the row is bound. equals and
 * hashCode compare the text and the two icon resources but not the callbacks.
 */
package eu.syrelio.features.maps.address

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.features.maps.scaleDrawableBoundsToDp
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

class ListItemWithSecondaryActionModel(
    private val text: Text,
    private val actionIconRes: Int,
    private val iconRes: Int,
    val onClick: (() -> Unit)?,
    private val onSecondaryActionClick: (() -> Unit)?
) : EpoxyModelWithHolder<ListItemWithSecondaryActionModel.Holder>() {

    class Holder : EpoxyHolder() {
        lateinit var view: View
        lateinit var text: TextView
        lateinit var actionSecondary: ImageButton

        override fun bindView(itemView: View) {
            this.view = itemView
            text = itemView.findViewById(ViewIds.text)
            actionSecondary = itemView.findViewById(ViewIds.action_secondary)
        }
    }

    override fun getDefaultLayout() = R.layout.item_list_with_secondary_action

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)

        holder.text.bindText(text)

        holder.text.run {
            // An iconRes of 0 means there is no leading icon. Otherwise the drawable is passed
            // through scaleDrawableBoundsToDp with the screen's display metrics.
            val icon = if (iconRes != 0) run {
                val actionIcon = ContextCompat.getDrawable(context, iconRes)
                actionIcon?.let { it.scaleDrawableBoundsToDp(resources.displayMetrics) }
            } else null
            // Only the start drawable is replaced, and the top, end and bottom drawables stay as
            // the view already had them.
            val drawables = compoundDrawablesRelative
            setCompoundDrawablesRelative(icon, drawables[1], drawables[2], drawables[3])
        }

        // An actionIconRes of 0 hides the button. Any other value shows it, sets its image and
        // routes clicks to onSecondaryActionClick.
        holder.actionSecondary.visibility = if (actionIconRes != 0) View.VISIBLE else View.GONE
        if (actionIconRes != 0) {
            holder.actionSecondary.setImageResource(actionIconRes)
            holder.actionSecondary.setOnClickListener { onSecondaryActionClick?.invoke() }
        }

        holder.view.setOnClickListener { onClick?.invoke() }
    }

    /**
     * onClick and onSecondaryActionClick are not compared here, so two models that differ only in
     * their callbacks are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ListItemWithSecondaryActionModel

        if (text != other.text) return false
        if (actionIconRes != other.actionIconRes) return false
        if (iconRes != other.iconRes) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, using the multiplier 31, so models that are
     * equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + actionIconRes
        result = 31 * result + iconRes
        return result
    }
}
