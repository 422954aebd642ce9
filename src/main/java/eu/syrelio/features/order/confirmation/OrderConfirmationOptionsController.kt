/*
 * Builds the list models for the order confirmation form. When a header is set, a drag indicator
 * and a PreOrderHeaderModel wired to the start and destination callbacks come first, followed by
 * one model per option. The three option callbacks go to the FormOptionController base.
 */
package eu.syrelio.features.order.confirmation

import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.features.maps.order.target.LayoutModel
import eu.syrelio.features.menu.history.preorder.PreOrderHeader
import eu.syrelio.features.menu.history.preorder.PreOrderHeaderModel
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.FormOptionController
import eu.syrelio.forms.ModelBuildProperty

class OrderConfirmationOptionsController(
        private val showPickupHint: Boolean,
        private val onStartClicked: () -> Unit,
        private val onDestinationClicked: () -> Unit,
        onOptionChanged: (FormItem<*>) -> Unit,
        onOptionClicked: (FormItem<*>) -> Unit,
        onOptionCleared: (FormItem<*>) -> Unit = { })
    : FormOptionController(onOptionChanged, onOptionClicked, onOptionCleared) {

    // When null, insertHeader adds neither the indicator nor the header model.
    var header: PreOrderHeader? by ModelBuildProperty(null)

    private fun insertHeader() {
        // The local copy lets the null check smart-cast, which a delegated property does not
        // allow.
        val header = header
        if (header != null) {
            LayoutModel(R.layout.item_order_confirmation_drag_indicator)
                    .id("indicator")
                    .addTo(this)

            PreOrderHeaderModel(header, showPickupHint)
                    .also {
                        it.setOnStartClickListener(onStartClicked)
                        it.setOnDestinationClickListener(onDestinationClicked)
                    }
                    .id("header")
                    .addTo(this)
        }
    }

    override fun buildModels() {
        insertHeader()
        // A null options value adds no option models, leaving at most the indicator and header.
        options.value?.forEach { option ->
            addOption(option)
        }
    }
}
