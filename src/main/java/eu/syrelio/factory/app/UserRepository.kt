package eu.syrelio.factory.app

import eu.syrelio.App
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.user.User
import eu.syrelio.factory.CachedLoader
import eu.syrelio.resource.Resource
import io.reactivex.Observable

/**
 * Loads with no key (Unit). singleOrError fails the load if getUserData emits nothing or more than
 * one user.
 */
class UserRepository(
        app: App,
        private val apiService: TaxiApi,
        cache: UserCache
) : CachedLoader<Unit, User>(
        loadData = { apiService.getUserData().map { User.from(it) }.singleOrError() },
        cache = cache
) {

    // A null payload clears the user to Empty rather than failing.
    fun postUserData(data: UserData?) {
        if (data == null) {
            update { Resource.Empty() }
        } else {
            val user = User.from(data)
            update { Resource.Success(user) }
        }
    }

    /**
     * Fetches the user from the backend again and stores it; the registration's social token may
     * be null.
     */
    fun refreshWithToken(token: String?): Observable<User> =
            apiService.getUserData().map { User.from(it) }.doOnNext { setCurrentUser(it) }

    fun setCurrentUser(user: User?) {
        if (user == null) {
            update { Resource.Empty() }
        } else {
            update { Resource.Success(user) }
        }
    }
}
