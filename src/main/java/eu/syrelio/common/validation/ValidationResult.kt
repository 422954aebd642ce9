/*
 * Results of a validation: Idle before any input, Typing while an error is held back, Valid, or an
 * error.
 */
package eu.syrelio.common.validation

sealed class ValidationResult {

    object Idle : ValidationResult()
    object Valid : ValidationResult()
    class ErrorResource(val code: Int) : ValidationResult()
    class ErrorMessage protected constructor() : ValidationResult() {
        var message: String? = null
            private set
    }

    object Typing : ValidationResult()

}
