/*
 * A form row that shows a label and the name of the cost center stored in the form model under
 * this field's name. Tapping the row passes the field to onSelectCostCenterClicked. Whoever picks
 * a cost center calls setCostCenter, which writes the model and redraws the value. createView must
 * run before refresh or setCostCenter, because nameLabel is only assigned there.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard

import timber.log.Timber

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.github.dkharrat.nexusdialog.FormElementController
import eu.syrelio.ViewIds
import eu.syrelio.features.business.SelectedCostCenter

class CostCenterField(
    context: Context,
    name: String,
    private val labelText: String,
    private val onSelectCostCenterClicked: (CostCenterField) -> Unit
) : FormElementController(context, name) {

    private lateinit var nameLabel: TextView

    override fun createView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_checkout_text_line, null, false)

        view.findViewById<ImageView>(ViewIds.icon).isVisible = false
        view.findViewById<TextView>(ViewIds.title).text = labelText
        nameLabel = view.findViewById(ViewIds.value)

        view.setOnClickListener {
            // Passes this field so the handler can call setCostCenter on it once a choice is made.
            onSelectCostCenterClicked(this)
        }

        refresh()
        return view
    }

    override fun refresh() {
        // A missing value shows empty text; a non-null value that is not a SelectedCostCenter
        // makes the cast throw.
        val selectedProfile = model.getValue(name) as SelectedCostCenter?
        nameLabel.text = selectedProfile?.name ?: ""
    }

    override fun setError(error: String?) {
        // Errors are only logged and are never shown in the row.
        Timber.e(UnsupportedOperationException("setError not implemented"))
    }

    fun setCostCenter(costCenter: SelectedCostCenter) {
        model.setValue(name, costCenter)
        refresh()
    }
}
