/*
 * Pairs the search text with the cost centers found for it.
 */
package eu.syrelio.features.business

import eu.syrelio.api.model.business.CostCenter

data class CostCenterSearch(
    val input: String,
    val costCenters: List<CostCenter>
)
