/*
 * Maps a validation result onto a text field's error display.
 */
package eu.syrelio.common.validation

import com.google.android.material.textfield.TextInputLayout

/**
 * Typing keeps the shown error unless clearWhileTyping is set. Valid and Idle always clear it, and
 * both error kinds show their text.
 */
fun TextInputLayout.setError(error: ValidationResult, clearWhileTyping: Boolean) = when (error) {
    is ValidationResult.Valid -> setError(null)
    is ValidationResult.ErrorResource -> setError(resources.getString(error.code))
    is ValidationResult.ErrorMessage -> setError(error.message)
    is ValidationResult.Typing -> if (clearWhileTyping) setError(null) else keepError()
    is ValidationResult.Idle -> setError(null)
}

// Leaves the currently shown error untouched.
fun keepError() {}
