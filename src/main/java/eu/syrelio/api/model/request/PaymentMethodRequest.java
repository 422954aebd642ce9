/*
 * Collects the fields of a request that adds or changes a payment method. There are setters only
 * and no getters.
 */
package eu.syrelio.api.model.request;

import eu.syrelio.api.model.PaymentRequestInput;

/**
 * Request to add or change a payment method.
 */
public class PaymentMethodRequest {
    private String typeId;
    private String nonce;
    private String settlementTypeId;
    private String paymentType;
    private PaymentRequestInput input;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSettlementTypeId(String settlementTypeId) {
        this.settlementTypeId = settlementTypeId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setInput(PaymentRequestInput input) {
        this.input = input;
    }

    /** Same field as setTypeId. */
    public void setPaymentMethodTypeId(String typeId) {
        // Writes the same typeId field as setTypeId, so whichever of the two is called last
        // decides the value.
        this.typeId = typeId;
    }

}
