/*
 * Fragment that shows one cost-center option as a tappable row and lets the user pick a cost
 * center in a separate activity. bindOption fills in the title, the current selection's name and
 * the icon. A tap launches CostCenterSelectionActivity and waits for its result through resultOf
 * with request code 1243. An OK result is turned into an option value and stored in the view model
 * under the option's id. isValid then checks the preselected or stored cost center.
 */
package eu.syrelio.features.maps.order.mandatory

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.bumptech.glide.Glide
import eu.syrelio.ViewIds
import eu.syrelio.api.model.business.CostCenterSelection
import eu.syrelio.api.model.order.OptionCostCenter
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueCostCenter
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.features.business.CostCenterSelectionActivity
import eu.syrelio.features.business.SelectedCostCenter
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign

class MandatoryCostCenterOptionFragment : MandatoryOptionFragment() {

    override val layoutResId: Int = R.layout.map_item_mandatory_option_cost_center

    override fun bindOption(option: Pair<ProductOption<*>, OptionValue?>) {
        // Options that are not cost-center options leave the views untouched.
        val costCenter = option.first as? OptionCostCenter ?: return
        val currentOption = option.second as? OptionValueCostCenter

        requireView().findViewById<TextView>(ViewIds.lineTitle).apply {
            text = costCenter.title
        }

        requireView().findViewById<TextView>(ViewIds.lineValue).apply {
            // Without a stored selection the text is set to null, so the line shows no value.
            text = currentOption?.costCenter?.name
        }

        Glide.with(requireView().findViewById<ImageView>(ViewIds.icon))
                .load(costCenter.iconUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.icon))

        requireView().findViewById<LinearLayout>(ViewIds.layout).setOnClickListener {
            disposables += resultOf(
                    CostCenterSelectionActivity.createIntent(requireContext()),
                    1243
            ).subscribe(Consumer {
                if (it.resultCode == Activity.RESULT_OK) {
                    val parcelable = it.data?.getParcelableExtra<SelectedCostCenter>("cost_center")

                    val id = costCenter.id
                    // An OK result without a "cost_center" extra stores null, which clears any
                    // earlier selection; any other result code changes nothing.
                    val value = when (parcelable != null) {
                        true -> OptionValueCostCenter(
                                id,
                                CostCenterSelection(
                                        parcelable.id,
                                        parcelable.name
                                )
                        )
                        else -> null
                    }

                    viewModel.putOptionValue(id, value)
                }
            })
        }
    }

    override fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean = data.first.let {
        // A preselected cost center takes precedence over the stored value, and the cast throws if
        // the option is not a cost-center option. Example: a mandatory option with no preselection
        // and no stored value gives false.
        val selection = (it as OptionCostCenter).preselectedCostCenter
                ?: (data.second as? OptionValueCostCenter)?.costCenter
        !it.isMandatory || selection != null
    }

    companion object CostCenterFragmentFactory {

        /**
         * The given id is stored under the "id" argument.
         */
        fun newInstance(id: String) = MandatoryCostCenterOptionFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }
}
