/*
 * Cache backed by UserStorage: load emits the stored user with its lastLoadingTime or completes
 * empty when none is stored, and save writes straight through to storage.
 */
package eu.syrelio.factory.app

import eu.syrelio.api.model.user.User
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CacheResult
import eu.syrelio.common.user.UserStorage
import io.reactivex.Observable

class UserCache(
        private val preferences: UserStorage
) : Cache<User> {

    override fun load(): Observable<CacheResult<User>> = Observable.create<CacheResult<User>> { emitter ->
        val user = preferences.user
        if (user != null) {
            emitter.onNext(CacheResult(preferences.lastLoadingTime, user))
        }
        emitter.onComplete()
    }

    override fun save(data: User) = preferences.saveUser(data)
}
