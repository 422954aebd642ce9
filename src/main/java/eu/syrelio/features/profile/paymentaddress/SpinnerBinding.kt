/*
 * Turns a TextInputLayout whose edit text is an AutoCompleteTextView into a dropdown picker. bind
 * only registers a SpinnerSetup, and the work runs when the layout reports its edit text attached.
 * At that point the setup fills the adapter with one label per value, routes clicks through
 * ListItemClickListener to the callback, and shows the label of the preselected value.
 */
package eu.syrelio.features.profile.paymentaddress

import android.annotation.SuppressLint
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputLayout

object SpinnerBinding {
    private class SpinnerSetup<T>(
        private val layout: TextInputLayout,
        private val values: List<T>,
        private val label: (T) -> CharSequence,
        private val onItemSelected: (T) -> Unit,
        private val selected: T?
    ) : TextInputLayout.OnEditTextAttachedListener {

        @SuppressLint("RestrictedApi")
        override fun onEditTextAttached(til: TextInputLayout) {
            val acTextView = til.editText as AutoCompleteTextView
            // The view keeps no saved text of its own, so after recreation the shown text comes
            // from selected rather than from restored view state.
            acTextView.isSaveEnabled = false
            val ctx = acTextView.context
            // Labels keep the order of values, so a clicked position indexes the same element in
            // ListItemClickListener.
            acTextView.setAdapter(
                ArrayAdapter(
                    ctx,
                    R.layout.item_spinner_country,
                    values.map(label).toTypedArray()
                )
            )
            val listener = ListItemClickListener(values, onItemSelected)
            acTextView.onItemClickListener = listener
            // set the initial text without animating the hint
            val isAnimEnabled = layout.isHintAnimationEnabled
            layout.isHintAnimationEnabled = false

            val text: CharSequence? = if (selected != null) {
                label(selected)
            } else {
                null
            }
            // The false argument sets the text without filtering, so no dropdown opens; a null
            // selection leaves the field empty.
            acTextView.setText(text, false)
            if (isAnimEnabled) {
                layout.isHintAnimationEnabled = true
            }


        }
    }


    fun <T> TextInputLayout.bind(
        values: List<T>,
        toString: (T) -> CharSequence,
        selected: T?,
        onItemSelected: (T) -> Unit
    ) {
        addOnEditTextAttachedListener(
            SpinnerSetup(
                this,
                values,
                toString,
                onItemSelected,
                selected
            )
        )

    }
}
