/*
 * Base class that validates a text field as the user types and decides when its error appears.
 * Text changes go into a subject and are de-duplicated and mapped through validateInput into a
 * shared result stream. Subclasses supply only the rule. A valid result shows at once. An error
 * first shows as Typing and becomes visible when the field loses focus or after two seconds,
 * whichever comes first. Newer input cancels the pending error.
 */
package eu.syrelio.common.validation

import android.animation.LayoutTransition
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.view.focusChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import ui.helpers.StringTextWatcher

abstract class TextInputValidator(private val textInputLayout: TextInputLayout,
                                  private val validateEmpty: Boolean = true)

    : StringTextWatcher() {

    private val inputSubject: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * replay(1) keeps the latest result for late subscribers such as isValid. The init
     * subscription keeps refCount connected.
     */
    val validationResults: Observable<ValidationResult> = inputSubject
            .distinctUntilChanged()
            .map(::validateInput)
            .startWith(ValidationResult.Idle)
            .replay(1)
            .refCount()

    /**
     * rxbinding's focusChanges emits the current focus state on subscribe. An error raised while
     * the field is unfocused, as by validateNow, therefore appears immediately. Without an edit
     * text, only the timer applies.
     */
    private val focusChanges: Observable<Unit> = (textInputLayout.editText?.focusChanges()
            ?: Observable.never())
            .filter { hasFocus -> !hasFocus }
            .map { Unit }

    init {
        textInputLayout.layoutTransition = LayoutTransition()

        validationResults
                .switchMap(::resolveValidation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::applyError)
    }

    override fun onTextUpdated(text: String) {
        inputSubject.onNext(text)
    }

    protected abstract fun validateInput(input: String): ValidationResult

    /**
     * Idle is not Valid, so a field that has not been validated yet reads as invalid.
     */
    fun isValid() = validationResults.blockingFirst() == ValidationResult.Valid

    /**
     * Because of distinctUntilChanged, submitting unchanged text does not revalidate. With
     * includeEmpty false, empty text is skipped.
     */
    fun validateNow(includeEmpty: Boolean = true): TextInputValidator = apply {
        val text = textInputLayout.editText?.text?.toString() ?: return@apply
        if (includeEmpty || text.isNotEmpty()) {
            inputSubject.onNext(text)
        }
    }

    fun validate(): TextInputValidator = apply { validateNow() }

    private fun resolveValidation(validation: ValidationResult): Observable<out ValidationResult> {
        return if (validation == ValidationResult.Valid)
            Observable.just(validation)
        else // show error
            Observable.amb(listOf(
                    focusChanges,
                    Observable.timer(2, TimeUnit.SECONDS)
            ))
                    .map { validation }
                    .startWith(ValidationResult.Typing)
    }

    private fun applyError(validation: ValidationResult) {
        textInputLayout.setError(validation, !validateEmpty)

        // Hides the error area about 167 ms after the field becomes valid. Removing the callback
        // first keeps only one pending hide.
        if (validateEmpty && validation == ValidationResult.Valid) {
            textInputLayout.handler?.let { handler ->
                handler.removeCallbacks(clearErrorRunnable)
                handler.postDelayed(clearErrorRunnable, 167)
            }
        }
    }

    private val clearErrorRunnable = Runnable { textInputLayout.isErrorEnabled = false }

}
