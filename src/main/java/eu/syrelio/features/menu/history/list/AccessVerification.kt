/*
 * Decides whether the order history may be opened. It reads the current user from the repository
 * once. Only when the user protects the history and the password-check timer has expired does it
 * show a prompt that also accepts a password. A successful prompt resets the timer; in every other
 * case the Completable completes at once.
 */
package eu.syrelio.features.menu.history.list

import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.factory.app.PasswordConfirmation
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.features.biometricprompt.PasswordFallbackPrompt
import eu.syrelio.features.login.password.set.PasswordCheckTimer
import io.reactivex.Completable

class AccessVerification(
    private val repository: UserRepository,
    private val passwordStorage: PasswordCheckTimer,
    private val historyActivity: HistoryListActivity,
    private val verifyPassword: PasswordConfirmation
) {

    // Asks for biometric or password confirmation when the user protects the history and the last check expired
    fun verifyAccess(): Completable {
        return repository.results
            .firstOrError()
            .map { it.data }
            .flatMapCompletable { user ->
                if (user.settings.protectHistory && passwordStorage.isCheckExpired) {
                    val message = historyActivity.getString(R.string.biometrics_authentication_required)
                    // markChecked runs only on completion, so a failed or cancelled prompt leaves
                    // the check expired.
                    PasswordFallbackPrompt.createWithPasswordOption(
                        historyActivity,
                        message,
                        null,
                        onPasswordConfirmed = { pw -> verifyPassword.confirm(pw) })
                        .doOnComplete { passwordStorage.markChecked() }
                } else {
                    Completable.complete()
                }
            }
    }
}
