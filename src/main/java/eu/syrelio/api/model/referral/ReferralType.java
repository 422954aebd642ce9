package eu.syrelio.api.model.referral;

/**
 * Whether a deep link came with a fresh install or opened an app that was already installed.
 */
public enum ReferralType {
    INSTALL,
    EXISTING
}
