package eu.syrelio.features.business

import android.os.Parcelable
import eu.syrelio.api.model.business.CostCenter
import kotlinx.android.parcel.Parcelize

/**
 * The cost center chosen on the selection screen, returned under "cost_center".
 */
@Parcelize
data class SelectedCostCenter(val id: String, val name: String) : Parcelable {

    constructor(costCenter: CostCenter) : this(costCenter.id, costCenter.name)
}
