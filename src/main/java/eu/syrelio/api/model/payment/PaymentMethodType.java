package eu.syrelio.api.model.payment;

import java.io.Serializable;

import eu.syrelio.api.model.order.PaymentInput;

/**
 * A kind of payment method the user can add. type tells how it is added: BRAINTREE (card via
 * Braintree), WIRECARD and AMAZONPAY (web forms), WEB (other web form), COUPON, STANDARD and
 * STANDARD_EXTENDED (forms of input fields).
 */
public class PaymentMethodType implements Serializable {
    private String id;
    private String name;
    private String type;
    private String iconType;
    private String iconUrl;
    private boolean scannable;
    private boolean defaultType;
    private boolean settlementRequired;
    private Merchant merchant;
    private PaymentInput inputForm;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconType() {
        return iconType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public PaymentInput getInputForm() {
        return inputForm;
    }

    /** Whether this type is the one offered first. */
    public boolean isDefault() {
        return defaultType;
    }

    public boolean isScannable() {
        return scannable;
    }

    public boolean isSettlementRequired() {
        return settlementRequired;
    }

    public boolean isBraintree() {
        return "BRAINTREE".equals(type);
    }

    public boolean isWireCard() {
        return "WIRECARD".equals(type);
    }

    public boolean isAmazonPay() {
        return "AMAZONPAY".equals(type);
    }

    public boolean isWebPayment() {
        return "WEB".equals(type);
    }

    public boolean isCoupon() {
        return "COUPON".equals(type);
    }

    public boolean isStandard() {
        return "STANDARD".equals(type);
    }

    public boolean isExtendedStandard() {
        return "STANDARD_EXTENDED".equals(type);
    }
}
