package eu.syrelio.features.maps

import eu.syrelio.api.model.order.UserStatus

/**
 * The user does not have the status the product asks for.
 */
class ConditionsNotSatisfiedException(val requiredStatus: UserStatus) : Exception()
