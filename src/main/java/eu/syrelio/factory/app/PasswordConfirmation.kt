/*
 * Confirms a password by pairing the first successful user from UserRepository with it and sending
 * both to authenticateFms; the result arrives on the main thread.
 */
package eu.syrelio.factory.app

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.signup.password.AuthRequest
import eu.syrelio.factory.FactoryBase
import eu.syrelio.resource.unwrapSuccess
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PasswordConfirmation(
        private val apiService: TaxiApi,
        private val userDataRepository: UserRepository
) : FactoryBase<String>() {

    /**
     * firstOrError fails the Completable if the unwrapped results stream completes without
     * emitting a user.
     */
    fun confirm(parameter: String): Completable =
            userDataRepository.results.unwrapSuccess()
                    .firstOrError()
                    .flatMapCompletable {
                        // Only this inner call moves to the IO scheduler; the repository read runs
                        // on the subscriber's thread.
                        apiService.authenticateFms(false, AuthRequest(it.mbAccount, parameter))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
}
