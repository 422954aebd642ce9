/*
 * Password validator that requires at least six characters; for example "abcde" (5) gets the
 * length error and "abcdef" passes.
 */
package eu.syrelio.common.validation

import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputLayout

class PasswordLengthValidator(textInputLayout: TextInputLayout) : TextInputValidator(textInputLayout) {

    override fun validateInput(input: String): ValidationResult {
        return if (input.length < 6)
            ValidationResult.ErrorResource(R.string.register_error_password_length)
        else
            ValidationResult.Valid
    }

}
