/*
 * Signals that a locality's coordinates could not be reverse geocoded, and carries the fetched
 * locality Address and the underlying error, if any.
 */
package eu.syrelio.features.places

import eu.syrelio.api.model.order.Address

class LocalityException(
    val locality: Address,
    cause: Throwable?
) : Throwable(cause)
