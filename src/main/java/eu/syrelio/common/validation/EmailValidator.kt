/*
 * Email validation that accepts input only when it matches Android's standard email address
 * pattern, and otherwise reports the localized invalid-email error resource.
 */
package eu.syrelio.common.validation

import android.util.Patterns
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputLayout

open class EmailValidator(textInputLayout: TextInputLayout) : TextInputValidator(textInputLayout) {

    override fun validateInput(input: String): ValidationResult {
        val validEmail = Patterns.EMAIL_ADDRESS.matcher(input).matches()
        return if (validEmail)
            ValidationResult.Valid
        else
            ValidationResult.ErrorResource(R.string.register_error_email_not_valid)
    }

}
