/*
 * Updates the user's password options on the backend, turns the returned UserData into a User and
 * stores it as the current user in UserRepository, so anyone observing that repository sees the
 * new state.
 */
package eu.syrelio.factory.app

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.signup.UserRequest
import eu.syrelio.api.model.user.PasswordOptions
import eu.syrelio.api.model.user.User
import eu.syrelio.factory.RemoteFetcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PasswordUpdateUseCase(
        private val apiService: TaxiApi,
        private val dataRepository: UserRepository
) : RemoteFetcher<PasswordOptions, User>() {

    /**
     * The request carries only passwordOptions inside an otherwise empty UserData; conversion and
     * setCurrentUser run on the main thread because they come after observeOn.
     */
    override fun execute(parameter: PasswordOptions) = apiService.updateUserData(
            UserRequest().apply {
                userData = UserData().apply {
                    passwordOptions = parameter
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(UserDataConverter)
            .doOnNext { dataRepository.setCurrentUser(it) }

    private object UserDataConverter : Function<UserData, User> {

        override fun apply(it: UserData) = User.from(it)
    }
}
