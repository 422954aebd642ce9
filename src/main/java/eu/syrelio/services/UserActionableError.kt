package eu.syrelio.services

/**
 * An error the user can resolve; invoking it starts the resolution, e.g. shows a dialog.
 */
class UserActionableError(private val action: () -> Unit) : Throwable() {

    operator fun invoke() = action()
}
