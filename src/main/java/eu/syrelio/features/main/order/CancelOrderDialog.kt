/*
 * Lets the user pick a cancellation reason for an order and reports it to a host. newInstance
 * stores the order id and reasons in the fragment arguments, and onCreateDialog reads them back
 * and lists the reason titles in an AlertDialog. Tapping a reason submits it at once. A reason
 * that takes a description instead reveals a text field, and its confirm button submits the reason
 * with the typed text. submitSelection passes the result to the callback found in onAttach, which
 * the lifecycle runs before onCreateDialog, then dismisses.
 */
package eu.syrelio.features.main.order

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.order.CriteriaReason
import eu.syrelio.api.model.order.SelectedStornoReason
import eu.syrelio.common.ui.ObjectArrayAdapter
import eu.syrelio.features.main.order.views.CancelOrderViewHolder
import java.util.ArrayList

class CancelOrderDialog: AppCompatDialogFragment() {
    private lateinit var cancelOrderCallback: CancelOrderCallback
    private lateinit var cancelId: String
    private lateinit var reasons: List<CriteriaReason>
    /**
     * Set only by a list item click; the confirm listener reads it.
     */
    private lateinit var selectedReason: CriteriaReason
    private lateinit var viewHolder: CancelOrderViewHolder

    private val confirmClickListener = View.OnClickListener {
        submitSelection(selectedReason.getId(), viewHolder.etReasonDescription.text.toString())
    }

    interface CancelOrderCallback {
        fun onReasonSelected(cancelId: String, reason: SelectedStornoReason)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The keys "id" and "data" must match the ones written in newInstance.
        cancelId = arguments!!.getString("id").orEmpty()
        @Suppress("UNCHECKED_CAST")
        reasons = arguments!!.getSerializable("data") as List<CriteriaReason>

        val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_list_with_custom_message, null, false)
        val listView = view.findViewById<ListView>(R.id.listStorno)!!
        viewHolder = CancelOrderViewHolder(view)
        viewHolder.confirmButton.setOnClickListener(confirmClickListener)
        return AlertDialog.Builder(activity!!).apply {
            // Labels come from reasonLabels in the same order as reasons, so a clicked position
            // indexes reasons directly.
            listView.adapter = ObjectArrayAdapter(
                    this@CancelOrderDialog.context,
                    reasonLabels)
            listView.setOnItemClickListener { _, _, position, _ ->
                selectedReason = reasons[position]
                // Reasons that take a description show the text input instead of submitting right away
                if (selectedReason.hasDescription()) {
                    viewHolder.vgStorno.visibility = View.VISIBLE
                    viewHolder.etReasonDescription.setSelection(0)
                } else {
                    submitSelection(selectedReason.getId(), "")
                }
            }
            setView(view)
            setTitle(R.string.order_storno_button_title)
        }.create()
    }

    private val reasonLabels: Array<String>
        /**
         * Rebuilt on each read; a reason with a null title shows as an empty label.
         */
        private get() = Array(reasons.size) {
            reasons[it].getTitle(). orEmpty()
        }

    private fun submitSelection(id: String, details: String?) {
        val result = SelectedStornoReason().apply {
            setId(id)
            setDescription(details)
        }
        // The callback runs before dismiss, so the host receives the reason before the dialog
        // closes.
        cancelOrderCallback.onReasonSelected(cancelId, result)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is the nearest parent fragment implementing it, otherwise the activity
        cancelOrderCallback = (generateSequence<Fragment>(this) { it.parentFragment }
                .firstOrNull { fragment -> fragment is CancelOrderCallback } ?: activity) as? CancelOrderCallback
                ?: throw IllegalStateException("Parent does not implement ${CancelOrderCallback::class.java.simpleName}")
    }

    companion object {
        @JvmStatic
        fun newInstance(
            cancelId: String,
            reasons: List<CriteriaReason>
        ): CancelOrderDialog {
            val bundle = Bundle()
            // The bundle needs a Serializable list, so a list that is not already an ArrayList is
            // copied into one.
            bundle.putSerializable("data", reasons as? ArrayList<CriteriaReason> ?: ArrayList(reasons))
            bundle.putString("id", cancelId)
            val dialog = CancelOrderDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
