/*
 * Holds a user's profile, consents, verification state and account flags. It is also the type that
 * SignUpData and UserRequest carry. Most flags have only getters and get their values when the
 * object is read from JSON. Names, phone number, passwords, password options, social account,
 * billing address, terms and newsletter consent, and phoneCode have setters for building requests.
 * hasPassword is a public field with no accessors.
 */
package eu.syrelio.api.model.signup;

import eu.syrelio.api.model.user.PasswordOptions;
import eu.syrelio.api.model.user.PaymentAddress;
import eu.syrelio.api.model.user.UserPhoneNumber;

/**
 * A user's profile as the account and taxi APIs send and receive it.
 */
public class UserData {
    private String mbAccount;
    private String userId;
    private String firstName;
    private String lastName;
    private String nickname;
    private String salutation;
    private String email;
    private String language;
    private String countryCode;
    /**
     * Holds only the number; the country chosen for it is kept apart in phoneCode, and setting one
     * does not change the other.
     */
    private UserPhoneNumber phoneNumber;
    /**
     * When this is read, a payment or history flag missing inside it comes out false.
     */
    private PasswordOptions passwordOptions;
    private SocialMediaAccountData socialMediaAccount;
    /**
     * Replaced as a whole through setPaymentAddress, because PaymentAddress itself has no setters.
     */
    private PaymentAddress paymentAddress;
    /**
     * Terms and newsletter consent have getters and setters, marketing consent only a getter. All
     * three are primitives, so a value missing from the JSON leaves them false.
     */
    private boolean termsAccepted;
    private boolean newsletterAccepted;
    private boolean marketingAccepted;
    /**
     * The primitive flags from here down to blocked have getters only; each stays false unless the
     * JSON carries true.
     */
    private boolean phoneVerified;
    private boolean emailVerified;
    private boolean deleted;
    private boolean anonymous;
    private boolean paymentEnabled;
    private boolean businessAccount;
    private boolean orderRegistrationRequired;
    /**
     * A boxed Boolean, unlike the other flags, so that an absent value stays null instead of
     * becoming false.
     */
    private Boolean settingsVisible;
    private boolean paymentLocked;
    private boolean pickupHintEnabled;
    private boolean blocked;
    /**
     * Both password fields have no getter; they are filled only through setPassword and
     * setOldPassword.
     */
    private String password;
    private String oldPassword;
    /** The country chosen for the phone number; sent as the request's country code, not in the user data. */
    private transient PhoneCode phoneCode;
    /** Public so that Kotlin reads it as {@code hasPassword}, like User. */
    public boolean hasPassword;

    public String getMbAccount() {
        return mbAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public UserPhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(UserPhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The current password, sent along when the password is changed. */
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /** Sets the password to register the account with; it is never sent back. */
    public void setPassword(String password) {
        this.password = password;
    }

    public PasswordOptions getPasswordOptions() {
        return passwordOptions;
    }

    public void setPasswordOptions(PasswordOptions passwordOptions) {
        this.passwordOptions = passwordOptions;
    }

    public SocialMediaAccountData getSocialMediaAccount() {
        return socialMediaAccount;
    }

    public void setSocialMediaAccount(SocialMediaAccountData socialMediaAccount) {
        this.socialMediaAccount = socialMediaAccount;
    }

    public PaymentAddress getPaymentAddress() {
        return paymentAddress;
    }

    public void setPaymentAddress(PaymentAddress paymentAddress) {
        this.paymentAddress = paymentAddress;
    }

    public boolean getTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public boolean getNewsletterAccepted() {
        return newsletterAccepted;
    }

    /**
     * Changes the flag that both getNewsletterAccepted() and isNewsletterEnabled() return.
     */
    public void setNewsletterAccepted(boolean newsletterAccepted) {
        this.newsletterAccepted = newsletterAccepted;
    }

    /** The newsletter consent; the same flag as getNewsletterAccepted(). */
    public boolean isNewsletterEnabled() {
        return newsletterAccepted;
    }

    public boolean getMarketingAccepted() {
        return marketingAccepted;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isPaymentEnabled() {
        return paymentEnabled;
    }

    public boolean isBusinessAccount() {
        return businessAccount;
    }

    public boolean isOrderRegistrationRequired() {
        return orderRegistrationRequired;
    }

    public boolean isPickupHintEnabled() {
        return pickupHintEnabled;
    }

    public boolean isPaymentLocked() {
        return paymentLocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /** Whether the extended settings are shown to this user; null when the backend does not say. */
    public Boolean isSettingsVisible() {
        // Returned as it is; unboxing a null result into a primitive boolean throws a
        // NullPointerException.
        return settingsVisible;
    }

    public PhoneCode getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(PhoneCode phoneCode) {
        this.phoneCode = phoneCode;
    }
}
