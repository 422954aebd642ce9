/*
 * Turns the current Resource of nearby addresses into Epoxy rows: a retry row on error, a progress
 * row while loading, an empty-state row when the state is empty or the list has no items, and a
 * clickable row per address on success.
 */
package eu.syrelio.features.poi

import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyController
import eu.syrelio.api.model.order.Address
import eu.syrelio.features.maps.order.target.LayoutModel
import eu.syrelio.features.maps.order.target.RetryButtonModel
import eu.syrelio.forms.ModelBuildProperty
import eu.syrelio.resource.Resource

class PoiController(
    val onClick: (Address) -> Unit,
    private val onRetryClick: () -> Unit
) : EpoxyController() {

    init {
        // Epoxy drops models whose id repeats, so two addresses with the same id parts show as one
        // row.
        setFilterDuplicates(true)
    }

    var pois: Resource<List<Address>> by ModelBuildProperty(Resource.Empty())

    override fun buildModels() {

        when (val value = pois) {
            is Resource.Success -> showPois(value.data)
            is Resource.Error -> RetryButtonModel(R.layout.item_poi_error, { onRetryClick() })
                .id("error")
                .addTo(this)
            is Resource.Loading -> LayoutModel(R.layout.item_poi_progress)
                .id("loading")
                .addTo(this)
            is Resource.Empty -> showEmpty()
        }
    }

    private fun showEmpty() =
        LayoutModel(
            R.layout.item_poi_empty
        )
        .id("empty")
        .addTo(this)



    private fun showPois(pois: List<Address>) {
        if (pois.isEmpty()) {
            showEmpty()
            return
        }

        // The id is built from the address's non-null idParts; for parts "a", null, "b" the id
        // comes from "", "a" and "b".
        pois.forEach { address ->
            PoiModel(address, { onClick(address) })
                .id("",
            *address.idParts.filterNotNull().toTypedArray())
                .addTo(this)
        }
    }

}
