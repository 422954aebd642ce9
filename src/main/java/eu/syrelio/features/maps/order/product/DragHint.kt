/*
 * Pairs a hint text with an action for when the sheet expands; the default is blank and does
 * nothing.
 */
package eu.syrelio.features.maps.order.product

import eu.syrelio.text.Text

data class DragHint(
    val hint: Text,
    val onExpanded: () -> Unit = {}
) {

    companion object {
        private val DEFAULT = DragHint(Text.Blank.empty)
        val default: DragHint get() = DEFAULT
    }
}
