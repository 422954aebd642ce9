/*
 * An Epoxy model for one button that shows the given text, is tinted with the product accent color
 * and runs an optional click action. Epoxy creates the holder, which finds the button in the
 * inflated layout, and bind then sets the text, tint and listener.
 */
package eu.syrelio.features.maps.order.product

import android.view.View
import android.widget.Button
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.text.Text
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter

data class SaveAsDefaultModel(private val text: Text, private val colors: ProductColors) : EpoxyModelWithHolder<SaveAsDefaultModel.SaveAsDefaultHolder>() {
  /**
   * This sits in the class body, not the data class constructor, so it plays no part in equals or
   * hashCode. Set it with setOnClickAction before binding.
   */
  private var onClickAction: (() -> Unit)? = null

  override fun createNewHolder(): SaveAsDefaultHolder = SaveAsDefaultHolder()

  fun setOnClickAction(action: (() -> Unit)?): SaveAsDefaultModel {
    onClickAction = action
    return this
  }

  override fun bind(holder: SaveAsDefaultHolder) {
    holder.button.bindText(text)

    ViewTinter.setTextColorTint(holder.button, colors.accent)
    // The listener reads the field when clicked, so a null action turns the click into a no-op.
    holder.button.setOnClickListener { onClickAction?.invoke() }
  }

  class SaveAsDefaultHolder : EpoxyHolder() {
    lateinit var button: Button

    override fun bindView(itemView: View) {
      button = itemView.findViewById(ViewIds.action_save_as_default)
    }
  }

  override fun getDefaultLayout(): Int = R.layout.item_product_save_as_default
}
