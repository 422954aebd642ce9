/*
 * Shows the phone numbers from the fragment arguments as rows of title and number under the
 * resolved call text, and passes the tapped one to a listener. newInstance stores the text, the
 * numbers and the listener in the arguments and also keeps the listener in a field. A recreated
 * fragment has no field value, so a tap falls back to the listener in the arguments, which is only
 * there if it is Serializable.
 */
package eu.syrelio.features.main.order.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import eu.syrelio.text.Text
import java.io.Serializable

/**
 * Lists phone numbers to call (title and number per row) under the call text; the chosen number
 * goes to the listener.
 */
class SelectNumberDialog : DialogFragment() {

    interface OnNumberSelectedListener {
        fun onNumberSelected(dialog: DialogFragment, number: PhoneNumber)
    }

    private var listener: OnNumberSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing text leaves the dialog's title null.
        val callText = args.getParcelable<Text>(ARG_CALL_TEXT)
        // Missing numbers become an empty list, giving a dialog without rows.
        val numbers = args.getParcelableArrayList<PhoneNumber>(ARG_NUMBERS).orEmpty()
        // Rows follow the list's order, so the tapped index which picks numbers[which].
        val rows = numbers.map { "${it.title}\n${it.number}" }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setTitle(callText?.resolve(requireContext()))
            .setItems(rows) { _, which ->
                (listener ?: args.getSerializable(ARG_LISTENER) as? OnNumberSelectedListener)
                    ?.onNumberSelected(this, numbers[which])
            }
            .create()
    }

    companion object {
        private const val ARG_CALL_TEXT = "call_text"
        private const val ARG_NUMBERS = "numbers"
        private const val ARG_LISTENER = "listener"

        @JvmStatic
        fun newInstance(callText: Text, numbers: ArrayList<PhoneNumber>, listener: OnNumberSelectedListener): SelectNumberDialog =
            SelectNumberDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CALL_TEXT, callText)
                    putParcelableArrayList(ARG_NUMBERS, numbers)
                    // A listener that is not Serializable is stored as null and can then only be
                    // reached through the field.
                    putSerializable(ARG_LISTENER, listener as? Serializable)
                }
                this.listener = listener
            }
    }
}
