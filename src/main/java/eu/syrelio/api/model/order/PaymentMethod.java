/*
 * Holds one payment method's descriptive, display and state values, each exposed by a getter that
 * returns its field unchanged. The class has no setters and no constructor taking values, so
 * nothing in these methods changes an instance after it exists. getKey and getPaymentInput return
 * the same fields as getId and getInput.
 */
package eu.syrelio.api.model.order;

import java.io.Serializable;

/**
 * A payment method of the user, as listed for the payment settings and for paying an order.
 */
public class PaymentMethod implements Serializable {
    private String id;
    private String name;
    private String displayName;
    private String description;
    private String icon;
    private String type;
    private String typeName;
    private String paymentType;
    private String clientId;
    private String currency;
    /**
     * A Boolean rather than a boolean, so an unset value stays null and is distinct from false.
     */
    private Boolean use3dSecure;
    private String imageUrl;
    /**
     * Unlike selectable, this starts false, so a method reads as not selected unless a value is
     * set.
     */
    private boolean selected;
    /**
     * Defaults to 0.0 when unset; the class does not check it against limit.
     */
    private double amount;
    private PaymentInput input;
    private boolean restricted;
    private double limit;
    /**
     * The only field with an initializer: an instance built through the class's own constructor
     * starts as selectable, while every other field starts as false, 0 or null.
     */
    private boolean selectable = true;
    private String unavailableText;
    private boolean inactive;
    private boolean undeletable;
    private boolean editable;
    private boolean registered;
    private String provider;
    private String token;

    public String getId() {
        return id;
    }

    /** The key payments refer to this method by; the same value as getId(). */
    public String getKey() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the boxed value, which may be null; assigning it to a plain boolean unboxes it and
     * throws NullPointerException when null.
     */
    public Boolean getUse3dSecure() {
        return use3dSecure;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getAmount() {
        return amount;
    }

    public PaymentInput getInput() {
        return input;
    }

    /** The same form as getInput(). */
    public PaymentInput getPaymentInput() {
        return input;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public double getLimit() {
        return limit;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getUnavailableText() {
        return unavailableText;
    }

    public boolean isInactive() {
        return inactive;
    }

    public boolean isUndeletable() {
        return undeletable;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getProvider() {
        return provider;
    }

    public String getToken() {
        return token;
    }
}
