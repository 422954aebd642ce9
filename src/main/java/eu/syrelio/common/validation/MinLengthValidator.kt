/*
 * Field validator that flags input shorter than a configured length with the generic missing-input
 * error, for example rejecting two characters when minLength is 3.
 */
package eu.syrelio.common.validation

import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputLayout

class MinLengthValidator(textInputLayout: TextInputLayout,
                         private val minLength: Int)
    : TextInputValidator(textInputLayout) {

    override fun validateInput(input: String): ValidationResult {
        return if (input.length < minLength)
            ValidationResult.ErrorResource(R.string.input_missing)
        else
            ValidationResult.Valid
    }

}
