/*
 * Turns two inputs into Epoxy rows: defaultCostCenters holds the list shown without a search, and
 * costCenters holds the latest search with its input. Each setter stores the value and asks for a
 * rebuild, so buildModels always reads both current values.
 */
package eu.syrelio.features.business

import com.airbnb.epoxy.EpoxyController
import eu.syrelio.api.model.business.CostCenter
import eu.syrelio.resource.Resource

/**
 * Builds the cost center list: for a search, a "create" row for the typed text followed by the
 * matches; without a search, the stored cost centers.
 */
class CostCenterController(
    private val onCreateNewCostCenterClick: (String) -> Unit,
    private val onCostCenterClick: (CostCenter) -> Unit,
    private val onInputChanged: () -> Unit
) : EpoxyController() {

    var defaultCostCenters: Resource<List<CostCenter>> = Resource.Empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    var costCenters: Resource<CostCenterSearch> = Resource.Empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        val search = costCenters.data
        val input = search?.input.orEmpty()
        val shown = if (input.isBlank()) {
            // With a blank input, a search that has a result list shows that list; the defaults
            // appear only when costCenters has no search data or no list.
            search?.costCenters ?: defaultCostCenters.data.orEmpty()
        } else {
            // The fixed id "create" keeps this row stable across rebuilds, and the lambda captures
            // the input as it was at build time.
            CreateCostCenterModel(input) { onCreateNewCostCenterClick(input) }
                    .id("create")
                    .addTo(this)
            search?.costCenters.orEmpty()
        }
        shown.forEach { costCenter ->
            CostCenterModel(costCenter.name, costCenter.description) { onCostCenterClick(costCenter) }
                    .id(costCenter.id)
                    .addTo(this)
        }
    }
}
