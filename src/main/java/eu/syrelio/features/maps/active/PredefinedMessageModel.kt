/*
 * Renders one message option as a checkbox in an Epoxy list, where the model's checked flag, not
 * the view, holds the state. On bind, the box is set to the model's value and given a listener
 * that snaps every tap back to that value and passes the tapped value to checkedListener, so a
 * change shows only once a model with the new flag is bound. Epoxy diffs models through equals and
 * hashCode, which cover only the message and the flag.
 */
package eu.syrelio.features.maps.active

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.features.maps.active.OrderMessageActivity.OrderMessageOption

class PredefinedMessageModel(
    private val message: OrderMessageOption,
    private val checked: Boolean = false
) : EpoxyModelWithHolder<PredefinedMessageModel.ViewHolder>() {

  private var checkedListener: ((Boolean) -> Unit)? = null

  override fun getDefaultLayout(): Int = R.layout.item_message_option

  override fun createNewHolder(): ViewHolder = ViewHolder()

  override fun bind(holder: ViewHolder) {
    holder.text.text = message.text
    // A box reused from another model may carry that model's listener; applyChecked clears it
    // before changing the state so the old listener does not fire.
    applyChecked(holder.text)
    holder.text.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        // Keep the box showing the model's state; the listener decides about changes
        v.setOnCheckedChangeListener(null)
        // Snaps the box back to the model's value. The listener is removed around this so the
        // revert does not call this method again.
        v.isChecked = this@PredefinedMessageModel.isChecked()
        v.setOnCheckedChangeListener(this)
        // The listener gets the tapped value, not the model's value.
        checkedListener?.invoke(isChecked)
      }
    })
  }

  private fun applyChecked(box: CheckBox) {
    // The listener is cleared only when the state has to change; bind installs a new one right
    // after.
    if (box.isChecked != checked) {
      box.setOnCheckedChangeListener(null)
      box.isChecked = checked
    }
  }

  fun isChecked(): Boolean = checked

  fun setCheckedListener(l: ((checked: Boolean) -> Unit)?): PredefinedMessageModel {
    checkedListener = l
    return this
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PredefinedMessageModel) return false
    return message == other.message && checked == other.checked
  }

  override fun hashCode(): Int {
    var result = message.hashCode()
    result = 31 * result + if (checked) 1 else 0
    return result
  }

  override fun toString(): String {
    return "PredefinedMessageModel(message=$message, checked=$checked)"
  }

  class ViewHolder : EpoxyHolder() {

    lateinit var text: CheckBox
      private set

    override fun bindView(itemView: View) {
      text = itemView.findViewById(ViewIds.text)
      // set CheckBox' compound drawable
      val stateDrawable = StateListDrawable()
      val drawable = VectorDrawableCompat.create(
          text.resources, R.drawable.ic_checkmark, text.context.theme)
      // Only the checked state gets a drawable, so an unchecked box shows no checkmark.
      stateDrawable.addState(intArrayOf(android.R.attr.state_checked), drawable)
      // setCompoundDrawablesRelative uses the drawables' own bounds, so they are set here to the
      // vector's intrinsic size.
      stateDrawable.setBounds(0, 0, drawable!!.intrinsicWidth, drawable.intrinsicHeight)
      text.setCompoundDrawablesRelative(null, null, stateDrawable, null)
    }
  }
}
