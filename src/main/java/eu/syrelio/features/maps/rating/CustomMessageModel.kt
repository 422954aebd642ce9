/*
 * Renders one selectable message option as an Epoxy list row: a checkbox with an optional
 * free-text field below it. The model never changes itself. The checkbox and the text only change
 * when a new model with other checked, active or currentMessage values is bound. User actions are
 * passed outward through the two listener callbacks. Holder finds the views once and owns a single
 * text watcher, and each bind points that watcher at the current model's message listener.
 */
package eu.syrelio.features.maps.rating

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.textfield.TextInputLayout
import eu.syrelio.ViewIds
import eu.syrelio.features.maps.active.OrderMessageActivity
import ui.helpers.StringTextWatcher
import ui.helpers.KeyboardHelper

class CustomMessageModel(
    private val message: OrderMessageActivity.OrderMessageOption,
    private val currentMessage: String,
    private val checked: Boolean,
    private val active: Boolean
) : EpoxyModelWithHolder<CustomMessageModel.Holder>() {

    /**
     * These callbacks are set through the chainable setters after construction. They are left out
     * of equals and hashCode, so a model that differs only in its callbacks compares equal.
     */
    private var onCheckedListener: ((Boolean) -> Unit)? = null
    private var onMessageListener: ((String) -> Unit)? = null

    val isChecked: Boolean
        get() = checked

    fun setOnCheckedListener(listener: ((Boolean) -> Unit)?): CustomMessageModel {
        onCheckedListener = listener
        return this
    }

    fun setOnMessageListener(listener: ((String) -> Unit)?): CustomMessageModel {
        onMessageListener = listener
        return this
    }

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        syncChecked(holder.text)
        // The model controls the checkbox. A tap is undone at once, with the listener detached so
        // the revert does not recurse, and only the requested value is passed on. For example,
        // with checked false a tap reports true, but the box stays unchecked until a model with
        // checked true is bound.
        holder.text.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox: CompoundButton, checked: Boolean) {
                // reset to previous state to avoid inconcistant ui state
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = this@CustomMessageModel.isChecked
                checkBox.setOnCheckedChangeListener(this)


                onCheckedListener?.invoke(checked)
            }
        })

        if (!active) {
            setupFocus(holder)
        } else {
            showKeyboardFor(holder)
        }

        holder.inputLayout.visibility = if (active) View.VISIBLE else View.GONE
        holder.input.hint = message.text
        // The watcher target is cleared before setText so that restoring currentMessage is not
        // echoed back as user input. setText is skipped when the text already matches, so typing
        // is not interrupted.
        holder.textListener = null
        if (currentMessage != holder.input.text.toString()) {
            holder.input.setText(currentMessage)
        }
        holder.textListener = { text ->
            onMessageListener?.invoke(text)
        }
    }

    /**
     * Used when the row is inactive and its input is hidden: it changes the input's focus flags
     * and closes the soft keyboard for it.
     */
    private fun setupFocus(holder: Holder) {
        holder.input.isFocusable = false
        holder.input.isFocusableInTouchMode = true
        KeyboardHelper.hideKeyboard(holder.input)
    }

    private fun showKeyboardFor(holder: Holder) {
        holder.input.showKeyboard()
    }

    /**
     * Writes the model's value only when it differs. The old listener is removed first so that the
     * write is not reported, and bind installs a new listener right after.
     */
    private fun syncChecked(checkBox: CheckBox) {
        if (checkBox.isChecked != checked) {
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = checked
        }
    }

    fun TextView.showKeyboard() {
        if (requestFocus()) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            // If the first request is refused, it is retried once after the view's queued work has
            // run. Nothing happens if the view cannot take focus.
            if (!inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)) {
                post(object : Runnable {
                    override fun run() {
                        inputMethodManager.showSoftInput(this@showKeyboard,
                                InputMethodManager.SHOW_IMPLICIT)
                    }
                })
            }
        }
    }

    override fun getDefaultLayout() = R.layout.item_message_custom

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomMessageModel) return false

        if (message != other.message) return false
        if (currentMessage != other.currentMessage) return false
        if (checked != other.checked) return false
        if (active != other.active) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + currentMessage.hashCode()
        result = 31 * result + (if (checked) 1 else 0)
        result = 31 * result + (if (active) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CustomMessageModel(message=$message, currentMessage=$currentMessage, checked=$checked, active=$active)"
    }


    class Holder : EpoxyHolder() {
        lateinit var text: CheckBox
        lateinit var input: EditText
        lateinit var inputLayout: TextInputLayout

        var textListener: ((String) -> Unit)? = null

        /**
         * This watcher is added to the input only once, in bindView, and forwards through the
         * mutable textListener. Rebinding therefore changes the receiver without stacking
         * watchers.
         */
        private val textWatcher = object : StringTextWatcher() {
            override fun onTextUpdated(text: String) {
                textListener?.invoke(text)
            }
        }

        override fun bindView(itemView: View) {
            text = itemView.findViewById(ViewIds.text)
            input = itemView.findViewById(ViewIds.input)
            inputLayout = itemView.findViewById(ViewIds.input_layout)

            // The checkmark drawable is shown only in the checked state. Its bounds are set by
            // hand because setCompoundDrawablesRelative uses the drawable's existing bounds.
            val drawable = StateListDrawable()
            val checkMark = VectorDrawableCompat.create(
                    text.resources,
                    R.drawable.ic_checkmark, text.context.theme)
            drawable.addState(intArrayOf(android.R.attr.state_checked), checkMark)
            drawable.setBounds(
                    0,
                    0,
                    checkMark!!.intrinsicWidth,
                    checkMark.intrinsicHeight
            )
            text.setCompoundDrawablesRelative(null, null, drawable, null)

            input.addTextChangedListener(textWatcher)
        }
    }
}
