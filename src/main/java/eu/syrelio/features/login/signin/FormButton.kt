/*
 * Adds a valid flag to a button, exposed as the extra drawable state state_valid so its tinted
 * background can change look, and routes clicks by that flag. The constructor reads the initial
 * flag and tint from the FormButton styled attributes, falling back to form_button_tint, and
 * installs ClickForwarder as the real listener. Listeners set later are only stored; a click
 * reaches clickListener when valid and onInvalidClickListener when not.
 */
package eu.syrelio.features.login.signin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R

class FormButton(context: Context, attrs: AttributeSet?) :
    AppCompatButton(context, attrs) {

    private var clickListener: View.OnClickListener? = null
    var onInvalidClickListener: View.OnClickListener? = null

    var isValid = false
        set(value) {
            // Skipping equal values avoids needless drawable state rebuilds.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.FormButton, 0, 0).apply {
            isValid = getBoolean(0, false)
            supportBackgroundTintList = getColorStateList(1)
                    ?: ContextCompat.getColorStateList(context, R.color.form_button_tint)
            recycle()
        }
        // Must call super, because the overridden setOnClickListener only stores the listener and
        // would never register the forwarder.
        super.setOnClickListener(ClickForwarder())
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        clickListener = l
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        invalidateDrawable(background)
        invalidate()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so state_valid can be merged into the returned array.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (isValid) {
            View.mergeDrawableStates(state, VALID_STATE_SET)
        }
        return state
    }

    inner class ClickForwarder : View.OnClickListener {
        override fun onClick(v: View?) {
            if (isValid) {
                clickListener?.onClick(v)
            } else {
                onInvalidClickListener?.onClick(v)
            }
        }
    }

    companion object {
        private val VALID_STATE_SET = intArrayOf(R.attr.state_valid)
    }
}
