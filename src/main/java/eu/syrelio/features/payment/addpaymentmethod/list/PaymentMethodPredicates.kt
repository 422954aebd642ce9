/*
 * Holds the predicates that decide which payment methods and method types the add-payment-method
 * list keeps.
 */
package eu.syrelio.features.payment.addpaymentmethod.list

import eu.syrelio.api.model.order.PaymentMethod
import eu.syrelio.api.model.payment.PaymentMethodType
import eu.syrelio.common.extensions.isNotNullOrEmpty

/**
 * Defines rules which payment methods should be supported.
 */

fun isPaymentMethodSupported(method: PaymentMethod) = method.isBraintreeUsable()

fun isPaymentMethodTypeSupported(method: PaymentMethodType) = method.isMerchantEnvironmentValid()

/**
 * Methods from other providers always pass, while "BRAINTREE" ones need a non-empty token.
 */
private fun PaymentMethod.isBraintreeUsable() = provider != "BRAINTREE" || token.isNotNullOrEmpty()

private fun PaymentMethodType.isMerchantEnvironmentValid(): Boolean {
    // Types with isBraintree false pass; Braintree types need the non-empty production token that
    // createDropInIntent uses.
    return !isBraintree || merchant.production.token.isNotNullOrEmpty()
}
