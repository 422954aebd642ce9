/*
 * Lists six action kinds; the constants carry no values of their own.
 */
package eu.syrelio.common.brandingconfig;

public enum BrandingAction {
    ACTION_OPEN_APP,
    ORDER_CREATED,
    ORDER_CANCELLED,
    REGISTER_PAYMENT_ACCOUNT,
    ADD_PAYMENT_METHOD,
    PAY_WITH_APP
}
