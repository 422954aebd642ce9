package eu.syrelio.api.model.order;

/** What a user must have done before a product may be ordered. */
public enum UserStatus {
    NONE,
    PHONE_NUMBER,
    PHONE_NUMBER_VERIFIED,
    EMAIL_VERIFIED,
    COMPLETE_PROFILE
}
