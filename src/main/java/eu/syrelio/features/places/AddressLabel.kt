/*
 * Builds a two-line label for an address from three candidates: the name, a street-and-number
 * line, and a zip-and-city line. Empty candidates are dropped, and the first two that remain
 * become the primary and secondary text. Highlight spans are ignored.
 */
package eu.syrelio.features.places

import android.text.style.CharacterStyle

import eu.syrelio.api.model.order.Address

class AddressLabel(val address: Address) :
        PredictionText<String> {

    /**
     * Reports true even when secondLine ends up empty.
     */
    override fun hasSecondaryText(): Boolean = true

    private val firstLine: String
    private val secondLine: String

    init {
        val lines = listOf(
                address.name,
                StringBuilder().apply {
                    join(", ",
                            address.street,
                            address.streetNumber)
                }.toString(),
                StringBuilder().apply {
                    join(", ",
                            address.zip,
                            address.city)
                }.toString()).filterNot { it.isNullOrEmpty() }

        // With fewer than two surviving lines the missing ones become empty strings.
        firstLine = lines.getOrNull(0) ?: ""
        secondLine = lines.getOrNull(1) ?: ""
    }

    override fun primaryText(highlightSpan: CharacterStyle?): CharSequence = firstLine

    override fun secondaryText(highlightSpan: CharacterStyle?): CharSequence = secondLine

}
