/*
 * Strips unsupported entries from the API results and keeps every other field through copy. A null
 * list stays null, and a present list becomes a new ArrayList of the accepted entries.
 */
package eu.syrelio.features.payment.addpaymentmethod.list

import eu.syrelio.api.model.payment.PaymentMethodTypesResult
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods

fun filterPaymentProcessMethods(result: PaymentProcessPaymentMethods): PaymentProcessPaymentMethods {
    return result.copy(methods = result.methods?.filterTo(ArrayList(), ::isPaymentMethodSupported))
}

fun filterPaymentMethodTypes(result: PaymentMethodTypesResult): PaymentMethodTypesResult {
    return result.copy(paymentMethodTypes = result.paymentMethodTypes?.filterTo(ArrayList(), ::isPaymentMethodTypeSupported))
}
