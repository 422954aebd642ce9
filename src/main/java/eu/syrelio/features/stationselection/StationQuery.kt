/*
 * Holds one station search request: the typed text, address type and addresses.
 */
package eu.syrelio.features.stationselection

import eu.syrelio.api.model.order.AddressType

class StationQuery(val query: String, val type: AddressType, val address: Any?, val secondAddress: Any?)
