package eu.syrelio.features.biometricprompt

/**
 * The biometric prompt ended with an error it cannot fall back from; [errorCode] is the
 * BiometricPrompt error code.
 */
class AuthError(val errorCode: Int, errString: CharSequence) : Exception(errString.toString())
