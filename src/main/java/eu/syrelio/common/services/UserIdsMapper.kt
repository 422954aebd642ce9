package eu.syrelio.common.services

import eu.syrelio.features.login.signin.PushTokenSender
import eu.syrelio.injection2.UserSessionManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps a set of user ids to a push token sender for each user
 */
internal class UserIdsMapper(private val userSessionManager: UserSessionManager) : Function<Set<String>, ObservableSource<out PushTokenSender>> {

    /**
     * Emits one sender per id, and an empty set completes without emitting. Each id must have a
     * user component in the session manager.
     */
    override fun apply(userIds: Set<String>): ObservableSource<out PushTokenSender> {
        return Observable.fromIterable(userIds)
                .map { id ->
                    PushTokenSender(userSessionManager.getUserComponent(id).taxiApi())
                }
    }
}
