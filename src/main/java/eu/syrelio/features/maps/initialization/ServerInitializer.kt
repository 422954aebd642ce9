/*
 * Checks server status at startup and turns only a blocked-server answer into a failure that leads
 * to a blocked screen.
 */
package eu.syrelio.features.maps.initialization

import android.content.Context
import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.RetrofitException
import eu.syrelio.features.login.serverblocked.ServerBlockedActivity
import io.reactivex.Completable

class ServerInitializer(private val apiService: AccountApi) {

    fun checkServerStatus(context: Context): Completable {
        return apiService.checkServerStatus()
                .onErrorResumeNext { e ->
                    if (e is RetrofitException && e.kind == RetrofitException.Kind.HTTP && e.backendError?.code == 403) {
                        val backendError = BackendErrors.toBackendError(e)
                        val intent = ServerBlockedActivity.createIntent(context, backendError?.message)
                        return@onErrorResumeNext Completable.error(InitializationError(intent))
                    }
                    // Every other error, such as a network failure, completes normally, so this
                    // check never holds up startup.
                    return@onErrorResumeNext Completable.complete()
                }
    }
}
