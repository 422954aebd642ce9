package eu.syrelio.features.maps.order

/**
 * Single-value holder for a [SharedOrderState]; consuming the state clears it.
 */
class SharedOrderHolder {
    private var state: SharedOrderState? = null

    fun setState(stack: List<Destination>, draftOrder: DraftOrder, isConfirmation: Boolean) {
        state = SharedOrderState(stack, draftOrder, isConfirmation)
    }

    /**
     * Hands out each set state at most once. Later calls get null until setState is called again.
     */
    fun consumeState(): SharedOrderState? {
        val current = state
        state = null
        return current
    }
}
