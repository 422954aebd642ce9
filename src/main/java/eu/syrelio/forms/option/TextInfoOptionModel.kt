/*
 * Binds an informational text row: its text, its background color and an image loaded by
 * identifier into the text view, each rewritten only on a fresh bind or when it changed. The row
 * reacts to taps only when the item is clickable and isEnabled is false, calling the listener set
 * through onInfoClick.
 */
package eu.syrelio.forms.option

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.LayoutIds
import eu.syrelio.ViewIds
import eu.syrelio.imageloader.DrawableTextTarget
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors

class TextInfoOptionModel(
    option: FormItem.InfoText
) : BaseOptionModel<FormItem.InfoText, TextInfoOptionModel.TextInfoHolder>(option) {
    private var onInfoClickListener: (() -> Unit)? = null

    fun onInfoClick(listener: (() -> Unit)?): TextInfoOptionModel {
        onInfoClickListener = listener
        return this
    }

    override fun getDefaultLayout(): Int {
        return LayoutIds.item_product_option_text_info
    }

    override fun createNewHolder(): TextInfoHolder {
        return TextInfoHolder()
    }

    override fun bindData(holder: TextInfoHolder, previous: FormItem.InfoText?) {
        val textValue = option.value
        if (previous == null || previous.value != textValue) {
            holder.value.bindText(textValue)
        }
        val backgroundColor = option.backgroundColor
        if (previous == null || previous.backgroundColor != backgroundColor) {
            // backgroundColor is passed straight to setBackgroundColor as a color int.
            holder.value.setBackgroundColor(backgroundColor)
        }
        val identifier = option.identifier
        if (previous == null || previous.identifier != identifier) {
            GlideRequestManagers.getRequestManager(holder.value)
                .fromIdentifier(identifier)
                .into(
                    DrawableTextTarget(
                        holder.value,
                        8,
                        24f,
                        DrawableTextTarget.ScaleType.FIT
                    )
                )
        }
        // Both conditions must hold for the listener to be attached; any other combination removes
        // it.
        when (!option.isEnabled && option.clickable) {
            true -> {
                holder.view.setOnClickListener { onInfoClickListener?.invoke() }
            }

            false -> {
                // setOnClickListener, even with null, makes the view clickable, so isClickable is
                // reset afterwards.
                holder.view.setOnClickListener(null)
                holder.view.isClickable = false
            }
        }
    }

    /**
     * Colors have no effect on this row, so a change of colors alone rebinds nothing visible.
     */
    override fun applyColors(holder: TextInfoHolder, colors: ProductColors) {
        // no-op
    }

    class TextInfoHolder : EpoxyHolder() {
        lateinit var view: View
        lateinit var value: TextView

        /**
         * Stores the root and the text view once per inflated item.
         */
        override fun bindView(itemView: View) {
            this.view = itemView
            this.value = itemView.findViewById(ViewIds.value)
        }
    }
}
