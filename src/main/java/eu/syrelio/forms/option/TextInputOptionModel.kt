/*
 * Shows a text-input form item as a read-only preview row in an Epoxy list, with a title from the
 * hint, the current text, an optional icon loaded through Glide and a reset button. PreviewHolder
 * finds the row's views once. bindData then updates only the views whose source fields changed
 * since the previous item. A tap on the row can open a text dialog, and its result goes to the
 * listener set through setValueListener.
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
import eu.syrelio.forms.dialog.TextInputDialogs
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors

internal class TextInputOptionModel(
    option: FormItem.TextInput
) : BaseOptionModel<FormItem.TextInput, TextInputOptionModel.PreviewHolder>(option) {

    /**
     * Receives each string the dialog returns; while it is null, results are dropped.
     */
    private var valueListener: ((String) -> Unit)? = null

    override fun getDefaultLayout(): Int = LayoutIds.item_product_option_text_input_preview

    /**
     * Returns this model so calls can be chained. The field is read when a dialog result arrives,
     * not at bind time, so it can be set after binding.
     */
    fun setValueListener(listener: ((String) -> Unit)?): TextInputOptionModel {
        valueListener = listener
        return this
    }

    override fun createNewHolder() = PreviewHolder()

    /**
     * previous is the item last bound to this holder, or null on a first bind. With null, every
     * view is set; otherwise a view is set only when the fields it shows differ, so a change of
     * text alone leaves title and icon untouched.
     */
    override fun bindData(holder: PreviewHolder, previous: FormItem.TextInput?) {
        with(option) {
            if (previous == null || previous.hint != hint) {
                holder.title.bindText(hint)
            }
            if (previous == null || previous.text != text) {
                // Empty text hides the line instead of leaving a blank gap; even one character
                // shows it.
                holder.text.visibility = if (text.length > 0) View.VISIBLE else View.GONE
                holder.text.text = text
            }
            if (previous == null || previous.identifier != identifier) {
                bindIcon(holder, identifier)
            }
            val newVisibility = meta.isResettable()
            // This is recomputed only when isResettable or isResetHidden changes.
            if (previous == null || previous.meta.isResettable() != newVisibility ||
                previous.meta.isResetHidden() != meta.isResetHidden()
            ) {
                // For example, a resettable item whose reset is hidden gives GONE.
                holder.resetButton.visibility = if (newVisibility && !meta.isResetHidden()) View.VISIBLE else View.GONE
            }
            when (isEnabled) {
                true -> {
                    holder.view.setOnClickListener(null)
                    holder.view.isClickable = false
                }

                false -> {
                    holder.resetButton.setOnClickListener { resetAction?.invoke() }

                    holder.view.setOnClickListener {
                        // A new dialog helper is built from the row's context on each tap, and the
                        // string it yields is forwarded to valueListener.
                        TextInputDialogs(holder.view.context).requestText(option, colors)
                            .subscribe { valueListener?.invoke(it) }
                    }
                }
            }
        }
    }

    private fun bindIcon(holder: PreviewHolder, iconUri: String?) {
        // For a null iconUri the view is hidden, but the Glide load still runs, so any earlier
        // request into this ImageView is replaced.
        holder.icon.visibility = if (iconUri != null) View.VISIBLE else View.GONE
        GlideRequestManagers.getRequestManager(holder.icon)
            .load(iconUri)
            .into(holder.icon)
    }

    override fun applyColors(holder: PreviewHolder, colors: ProductColors) {
    }

    /**
     * Caches the row's views in bindView. The lateinit fields must not be read before bindView has
     * run.
     */
    internal class PreviewHolder : EpoxyHolder() {

        lateinit var view: View
        lateinit var title: TextView
        lateinit var text: TextView
        lateinit var icon: ImageView
        lateinit var resetButton: View

        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(ViewIds.title)
            text = itemView.findViewById(ViewIds.text)
            icon = itemView.findViewById(ViewIds.icon)
            resetButton = itemView.findViewById<ImageButton>(ViewIds.action_reset)
        }
    }
}
