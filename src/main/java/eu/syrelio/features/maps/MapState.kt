/*
 * Map screen states, each with an integer code; every error state carries display text, and the
 * server-unavailable state reuses code 2.
 */
package eu.syrelio.features.maps

import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.text.Text

sealed class MapState(val code: Int) {
    object Idle : MapState(0)
    object Loading : MapState(1)

    open class ErrorState(val text: Text) : MapState(2)

    object ServerUnavailableState : ErrorState(Text.Res(R.string.server_not_available_error))
}
