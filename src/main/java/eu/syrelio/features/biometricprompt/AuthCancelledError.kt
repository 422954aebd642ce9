package eu.syrelio.features.biometricprompt

/**
 * The user left the biometric prompt or the password dialog without authenticating.
 */
class AuthCancelledError : Exception("Authentication cancelled")
