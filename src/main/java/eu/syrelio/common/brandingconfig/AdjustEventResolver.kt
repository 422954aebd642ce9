/*
 * Maps a BrandingAction to the matching event token in the platform branding's Android actions,
 * returning null if the branding, its Android section or its actions is null.
 */
package eu.syrelio.common.brandingconfig

class AdjustEventResolver {
    fun getAdjustToken(
        adjustAction: BrandingAction,
        platformBranding: PlatformBranding?
    ): String? {
        return platformBranding?.android?.actions?.let {
            adjustEvents ->
            when (adjustAction) {
                BrandingAction.ACTION_OPEN_APP ->
                    adjustEvents.openApp

                BrandingAction.ADD_PAYMENT_METHOD ->
                    adjustEvents.addPaymentMethod

                BrandingAction.ORDER_CANCELLED ->
                    adjustEvents.orderCancelled

                BrandingAction.ORDER_CREATED ->
                    adjustEvents.orderCreated

                BrandingAction.PAY_WITH_APP ->
                    adjustEvents.payWithApp

                BrandingAction.REGISTER_PAYMENT_ACCOUNT ->
                    adjustEvents.registerPaymentAccount
            }
        }
    }
}
