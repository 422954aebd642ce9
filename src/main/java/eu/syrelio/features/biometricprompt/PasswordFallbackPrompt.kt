/*
 * Asks the user to authenticate, either through the system biometric prompt or through a password
 * dialog, and reports the outcome as an RxJava Completable. Each subscription builds one prompt
 * instance and calls authenticate, which picks the biometric path or the dialog. Biometric errors
 * lead to one of three outcomes: the dialog opens as a fallback, the flow fails as cancelled, or
 * it fails with a generic error. Biometric success completes the emitter directly. The dialog
 * passes the typed password to the caller's verifyPassword, completes on success, or shows the
 * error and lets the user retry.
 */
package eu.syrelio.features.biometricprompt

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows a password fallback dialog with optional biometric prompt first.
 *
 * The actual password verification is provided by the caller via [verifyPassword].
 * On success the emitter completes; verification errors are shown in the dialog.
 */
class PasswordFallbackPrompt private constructor(
    private val activity: FragmentActivity,
    private val emitter: CompletableEmitter,
    private val title: String,
    private val subtitle: String?,
    private val verifyPassword: (String) -> Completable,
) {
    /**
     * Set by whichever of emitError or showPasswordDialog runs first; after that, calls to either
     * return without doing anything.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Holds the current password-verification subscription. It starts already disposed, so the
     * first replaceDisposable has nothing real to cancel.
     */
    private var disposable: Disposable = Disposables.disposed()

    companion object {
        @JvmStatic
        fun createWithPasswordOption(activity: FragmentActivity, title: String, subtitle: String?, onPasswordConfirmed: (String) -> Completable): Completable {
            // The biometric prompt comes first here, on platforms that allow it.
            return create(activity, title, subtitle, passwordOnly = false, onPasswordConfirmed)
        }

        @JvmStatic
        fun create(
            activity: FragmentActivity,
            title: String,
            subtitle: String?,
            passwordOnly: Boolean,
            verifyPassword: (String) -> Completable,
        ): Completable {
            // A prompt is built per subscriber, so each subscription starts a fresh flow with its
            // own finished flag.
            return Completable.create { emitter ->
                val prompt = PasswordFallbackPrompt(activity, emitter, title, subtitle, verifyPassword)
                prompt.authenticate(passwordOnly)
            }
        }
    }

    private fun createThemedContext(): ContextThemeWrapper {
        val typedValue = TypedValue()
        // Looks up the theme resource set on biometricPromptStyle in the activity's theme, so the
        // dialog is styled by it.
        activity.theme.resolveAttribute(R.attr.biometricPromptStyle, typedValue, true)
        val theme = typedValue.resourceId
        return ContextThemeWrapper(activity, theme)
    }

    /**
     * BiometricPrompt delivers its callbacks through this executor. Posting to the main looper
     * keeps them on the UI thread, where showPasswordDialog inflates views.
     */
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(r: Runnable) {
            handler.post(r)
        }
    }

    private fun emitError(e: Throwable) {
        // compareAndSet makes this the only guarded error to pass. tryOnError does not forward to
        // the global error handler if the subscriber has already disposed.
        if (!finished.compareAndSet(false, true)) return
        emitter.tryOnError(e)
    }

    private object PasswordLengthValidator {
        fun isValidPassword(password: String?): Boolean {
            // Accepts two or more characters, and null counts as length 0. For example, "a" has
            // length 1 and is rejected, while "ab" has length 2 and is accepted.
            return (password?.length ?: 0) > 1
        }
    }

    /**
     * Cancels the previous verification before storing the new one, so a resubmitted password
     * replaces any check still running.
     */
    private fun replaceDisposable(disposable: Disposable) {
        this.disposable.dispose()
        this.disposable = disposable
    }

    private fun showBiometricPrompt() {
        // Assigned only after construction, so the callback can reach the prompt it belongs to.
        var promptRef: BiometricPrompt? = null
        val biometricPrompt = BiometricPrompt(
            activity,
            MainThreadExecutor(),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Unusable or locked-out biometrics fall back to the dialog with the system's
                    // message. Timeouts and cancellations fail with AuthCancelledError. Missing
                    // hardware or the "Use Password" button open the dialog without a message. Any
                    // other code becomes an AuthError.
                    when (errorCode) {
                        BiometricPrompt.ERROR_HW_UNAVAILABLE,
                        BiometricPrompt.ERROR_UNABLE_TO_PROCESS,
                        BiometricPrompt.ERROR_NO_SPACE,
                        BiometricPrompt.ERROR_LOCKOUT,
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT,
                        BiometricPrompt.ERROR_NO_BIOMETRICS,
                        -> {
                            showPasswordDialog(errString)
                        }
                        BiometricPrompt.ERROR_TIMEOUT,
                        BiometricPrompt.ERROR_CANCELED,
                        BiometricPrompt.ERROR_USER_CANCELED,
                        -> {
                            emitError(AuthCancelledError())
                        }
                        BiometricPrompt.ERROR_HW_NOT_PRESENT,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        -> {
                            showPasswordDialog(null)
                        }
                        else -> {
                            emitError(AuthError(errorCode, errString))
                        }
                    }
                    // Runs after every branch, closing the system prompt whichever way the error
                    // was handled.
                    promptRef?.cancelAuthentication()
                }

                // Completes the emitter directly and leaves finished unchanged.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    emitter.onComplete()
                }

                override fun onAuthenticationFailed() {
                    // Noop.
                }
            },
        )
        promptRef = biometricPrompt
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setNegativeButtonText("Use Password")
            .setTitle(title)
            .setSubtitle(subtitle)
            .build()

        // If the subscriber disposed during setup, the prompt is never shown.
        if (emitter.isDisposed()) {
            return
        }

        // Disposing the subscription cancels the system prompt. showPasswordDialog later replaces
        // this resource with its own.
        emitter.setDisposable(Disposables.fromAction { biometricPrompt.cancelAuthentication() })
        biometricPrompt.authenticate(promptInfo)
    }

    @SuppressLint("InflateParams")
    private fun showPasswordDialog(errorText: CharSequence?) {
        // The dialog is built at most once per instance. Opening it also blocks any later
        // emitError.
        if (!finished.compareAndSet(false, true)) return
        val context = createThemedContext()
        val dialogView = LayoutInflater.from(context)
            .inflate(BiometricResourceIds.biometric_dialog_password, null, false)
        val errorMessageTextView = dialogView.findViewById<TextView>(R.id.error_message)
        errorMessageTextView.text = errorText
        // INVISIBLE rather than GONE keeps the message's space reserved, so the layout does not
        // shift when an error appears.
        dialogView.findViewById<TextView>(R.id.error_message).visibility = if (errorText != null) View.VISIBLE else View.INVISIBLE

        // The positive button gets a null listener here; its real click handler is attached once
        // the dialog is shown.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle(title)
            .setMessage(subtitle)
            .setPositiveButton(android.R.string.ok, null)
            .setOnCancelListener { emitter.onError(AuthCancelledError()) }
            .create()

        // getButton returns the button only after the dialog is shown, so all wiring lives in this
        // listener. A click listener set directly on the button replaces the default
        // dismiss-on-click, so a wrong password keeps the dialog open.
        dialog.setOnShowListener {
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

            // True while a verification is in flight; updateSubmitState reads it to keep the
            // button disabled.
            var submitting = false

            // Enables OK only when nothing is being submitted and the field holds at least two
            // characters.
            fun updateSubmitState() {
                button.setEnabled(
                    !submitting &&
                        PasswordLengthValidator.isValidPassword(
                            dialogView.findViewById<TextInputEditText>(R.id.password).text.toString(),
                        ),
                )
            }

            fun verifyPassword(pw: String) {
                dialog.findViewById<TextView>(R.id.error_message)!!.visibility = View.INVISIBLE

                // The caller's check is observed on the main thread because every callback below
                // touches views.
                val disposable = this@PasswordFallbackPrompt.verifyPassword(pw)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(
                        Consumer { d ->
                            dialog.findViewById<ContentLoadingProgressBar>(R.id.progress)!!.show()
                            // Set on subscription so the button is disabled before any result
                            // arrives. doFinally clears it on success, error or disposal.
                            submitting = true
                            updateSubmitState()
                        },
                    )
                    .doFinally(
                        Action {
                            dialog.findViewById<ContentLoadingProgressBar>(R.id.progress)!!.hide()
                            submitting = false
                            updateSubmitState()
                        },
                    )
                    .subscribe(
                        Action {
                            // Completes the outer Completable first, then closes the dialog.
                            emitter.onComplete()
                            dialog.dismiss()
                        },
                        Consumer { error ->
                            dialog.findViewById<ContentLoadingProgressBar>(R.id.progress)!!.visibility = View.GONE
                            // The error's message is shown as it is; a null message leaves the
                            // label empty even though it becomes visible.
                            dialog.findViewById<TextView>(R.id.error_message)!!.text = error.message
                            dialog.findViewById<TextView>(R.id.error_message)!!.visibility = View.VISIBLE
                        },
                    )

                // Stored so that a new submission, or disposal of the outer subscription, can
                // cancel this check.
                replaceDisposable(disposable)
            }

            dialogView.findViewById<TextInputEditText>(R.id.password).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {}

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Re-evaluates the button's enabled state on every keystroke.
                        updateSubmitState()
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                },
            )
            // Sets the initial state; with an empty field, the button starts disabled.
            updateSubmitState()

            // Lets the keyboard's send action submit the password the same way the OK button does.
            dialogView.findViewById<TextInputEditText>(R.id.password).setOnEditorActionListener(
                TextView.OnEditorActionListener { textView, action, event ->
                    if (action == EditorInfo.IME_ACTION_SEND) {
                        val password = textView.text.toString()
                        if (PasswordLengthValidator.isValidPassword(password)) {
                            verifyPassword(password)
                        }
                        // The send action is consumed even when the password is too short, so
                        // nothing else handles it.
                        true
                    } else {
                        false
                    }
                },
            )
            // Repeats the length check before submitting, regardless of the button's enabled
            // state.
            button.setOnClickListener {
                val password = dialog.findViewById<TextInputEditText>(R.id.password)!!.text.toString()
                if (PasswordLengthValidator.isValidPassword(password)) {
                    verifyPassword(password)
                }
            }
        }
        // Showing the dialog triggers the listener above, which attaches the button and keyboard
        // handlers.
        dialog.show()

        // In RxJava 2 this disposes the previous resource, cancelling the biometric prompt.
        // Disposal now stops any running password check and closes the dialog.
        emitter.setDisposable(Disposables.fromAction {
            // Reads the disposable field when disposal happens, so it cancels whichever
            // verification is current at that moment.
            disposable.dispose()
            dialog.dismiss()
        })
    }

    private fun authenticate(passwordOnly: Boolean) {
        // The biometric prompt is used only from API 23 (M) onward, and only when passwordOnly is
        // false. Otherwise the dialog opens directly, without an error message.
        if (!passwordOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showBiometricPrompt()
        } else {
            showPasswordDialog(null)
        }
    }
}
