package eu.syrelio.features.maps

/**
 * A progress of 1 is the fully shown state, and 0xFFFFFF marks an unset color.
 */
data class FullScreenStatus(val progress: Float, val statusColor: Int, val textOnStatusColor: Int) {

	companion object {
		// 0xFFFFFF marks a color that was not given
		val DEFAULT = FullScreenStatus(0f, 0xFFFFFF, 0xFFFFFF)
	}
}
