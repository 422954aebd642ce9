package eu.syrelio.features.maps.order

/**
 * Order state handed over through [SharedOrderHolder].
 */
data class SharedOrderState(
        val steps: List<Destination>,
        val draft: DraftOrder,
        val isConfirmation: Boolean)
