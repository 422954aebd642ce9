package eu.syrelio.factory.app

import eu.syrelio.api.model.user.User
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CachedValue
import eu.syrelio.common.user.UserStorage
import io.reactivex.Observable

class UserCache(
        private val preferences: UserStorage
) : Cache<User> {

    /**
     * Emits at most one value and then completes. With no stored user it completes without
     * emitting.
     */
    override fun observe(): Observable<CachedValue<User>> = Observable.create<CachedValue<User>> { emitter ->
        val user = preferences.user
        if (user != null) {
            emitter.onNext(CachedValue(preferences.lastLoadingTime, user))
        }
        emitter.onComplete()
    }

    override fun save(data: User) = preferences.saveUser(data)
}
