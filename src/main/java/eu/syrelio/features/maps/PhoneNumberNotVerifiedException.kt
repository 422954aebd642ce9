package eu.syrelio.features.maps

import eu.syrelio.api.model.order.ProductCondition

/**
 * The product needs a verified phone number and the user has none: the user confirms the phone
 * number first.
 */
class PhoneNumberNotVerifiedException(val condition: ProductCondition) : Exception()
