/*
 * Runs the startup checks for an activity (login, Play Services availability and server status)
 * merged into one Completable. A check that fails with InitializationError carries an intent and
 * is handed to resolve with the activity, while any other error ends initialization. The result
 * starts at once and is cached, so callers share one run.
 */
package eu.syrelio.features.maps.initialization

import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.login.welcome.WelcomeActivity
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.rx.logCompletable
import eu.syrelio.services.PlayServicesAvailability
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.subjects.CompletableSubject

class AppInitializer(
        private val apiService: AccountApi,
        private val userDataRepository: UserSessionManager
) {

    private fun checkLoggedIn(activity: BaseActivity): Completable {
        return if (userDataRepository.isLoggedIn) {
            Completable.complete()
        } else {
            // Wraps the activity's current intent into the welcome-screen intent, which travels
            // inside the error until initialize resolves it.
            val intent = WelcomeActivity.newIntent(activity, activity.intent)
            Completable.error(InitializationError(intent))
        }
    }

    fun initialize(activity: BaseActivity): Completable {
        val completables = mutableListOf<Completable>()

        checkLoggedIn(activity).logCompletable("Splash - LoggedIn").let { completables.add(it) }

        PlayServicesAvailability.resolveWithRetry(activity, activity::resultsForRequestCode)
                .logCompletable("Splash - PlayServices").let { completables.add(it) }

        val serverInitializer = ServerInitializer(apiService)
        serverInitializer.checkServerStatus(activity).logCompletable("Splash - Server").let { completables.add(it) }

        // Run in parallel; an InitializationError is resolved through the activity before retrying
        return Completable.merge(completables).retryWhen { errors ->
            return@retryWhen errors.flatMap { throwable ->
                if (throwable is InitializationError) {
                    throwable.resolve(activity).toFlowable()
                } else {
                    // Errors that are not InitializationError pass through, ending the retry loop
                    // and failing the returned Completable.
                    Flowable.error(throwable)
                }
            }
        }.logCompletable("Splash - Init").let { completable ->
            val subject = CompletableSubject.create()
            // Subscribing here starts initialization immediately; the CompletableSubject keeps the
            // terminal event, so late subscribers get it without re-running the checks.
            completable.subscribe(subject)
            subject
        }
    }


}
