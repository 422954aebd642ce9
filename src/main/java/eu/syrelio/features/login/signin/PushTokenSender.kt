/*
 * Maps an instance id token to the Completable that sends it to the backend; a null or blank token
 * is only logged as a warning and yields an already-completed Completable, so callers see success
 * without any request.
 */
package eu.syrelio.features.login.signin

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.factory.Mapper
import eu.syrelio.services.injection.InstanceIdToken
import io.reactivex.Completable
import timber.log.Timber

internal class PushTokenSender(
        private val apiService: TaxiApi
) : Mapper<InstanceIdToken, Completable> {

    override fun map(parameter: InstanceIdToken): Completable {
        when {
            parameter.token.isNullOrBlank() -> {
                Timber.w("Push token is empty ($parameter)")
                return Completable.complete()
            }

            else -> {
                return apiService.sendPushToken(parameter.token)
            }
        }
    }
}
