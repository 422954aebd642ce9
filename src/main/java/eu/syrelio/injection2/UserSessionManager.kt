/*
 * Tracks which user ids are logged in and which one is active, building one cached
 * ApplicationComponent per id. The id set lives in a BehaviorRelay and is saved to AppPreferences
 * whenever it changes. The active component is held in a field, and its id is pushed to
 * currentUserIdObservable. Construction restores the stored session; login, logout and selectUser
 * change it after that. updateCurrentUser moves a session to a new id when the stored user's id
 * differs from the requested one.
 */
package eu.syrelio.injection2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.user.User
import eu.syrelio.factory.invokeAndGet
import eu.syrelio.factory.triggerLoad
import eu.syrelio.storage.AppPreferences
import eu.syrelio.storage.LegacyTokenStorage
import io.reactivex.Observable

class UserSessionManager(
    private val preferences: AppPreferences,
    private val sessionTokens: LegacyTokenStorage,
    private val componentBuilder: javax.inject.Provider<ApplicationComponent.Builder>
) {

    private var activeComponent: ApplicationComponent? = null

    private val userComponents: MutableMap<String, ApplicationComponent> = hashMapOf()

    private val userRelay: BehaviorRelay<Set<String>> = BehaviorRelay.create()
    /**
     * Starts at "" so observers get a value before any user is selected; it stays "" when no
     * session is restored.
     */
    private val currentUserIdRelay: BehaviorRelay<String> = BehaviorRelay.createDefault("")

    val currentUserIdObservable: Observable<String> = currentUserIdRelay
    val loggedInUsersObservable = userRelay as Observable<Set<String>>


    @Synchronized
    private fun createUserComponent(userId: String): ApplicationComponent {
        // Second check under the lock: getUserComponent reads the map unlocked, so two threads can
        // reach this point for the same id, and only the first one builds.
        userComponents[userId]?.let { component ->
            return component
        }

        val newComponent = componentBuilder.get().userId(userId).build()
        userComponents[userId] = newComponent
        newComponent.userRepository().triggerLoad()
        return newComponent
    }

    private fun updateCurrentUser(requestedUserId: String) {
        val component = getUserComponent(requestedUserId)
        val user: User? = component.userStorage().user

        val currentUserId = user?.id // Check if the ID stored with the user has changed

        // A user that is not loaded yet, or whose id matches, is simply made current. Example:
        // requested "a" whose stored user has id "b" builds or reuses the "b" component, hands it
        // the user, and swaps "a" for "b" in the set.
        if (currentUserId != null && component.userId() != currentUserId) {
            timber.log.Timber.i("User ID changed from ${component.userId()} to $currentUserId")

            // Create new component for the returned user and migrate data
            val migratedComponent = getUserComponent(currentUserId)
            migratedComponent.userRepository().setCurrentUser(user)

            removeFromLoggedInUsers(userRelay, requestedUserId)
            addToLoggedInUsers(userRelay, currentUserId)
            setCurrentUser(migratedComponent)
        } else {
            setCurrentUser(component)
        }
    }

    private fun removeFromLoggedInUsers(relay: BehaviorRelay<Set<String>>, userId: String) {
        // The !! holds after construction, because restoreSession gives the relay a value. The new
        // set is saved before observers receive it.
        val set = relay.value!! - userId
        preferences.users = set
        relay.accept(set)
    }

    private fun addToLoggedInUsers(relay: BehaviorRelay<Set<String>>, userId: String) {
        val set = relay.value!! + userId
        preferences.users = set
        relay.accept(set)
    }

    private fun restoreSession() {
        userRelay.accept(preferences.users)
        // The saved active id wins, and the last stored id is the fallback; if there is neither,
        // no user is made current.
        preferences.activeUser?.let { userId ->
            updateCurrentUser(userId)
        } ?: preferences.users.lastOrNull()?.let { userId ->
            updateCurrentUser(userId)
        }
    }

    private fun setCurrentComponent(component: ApplicationComponent) {
        activeComponent = component
    }

    private fun setCurrentUser(component: ApplicationComponent) {
        setCurrentComponent(component)
        currentUserIdRelay.accept(component.userId())
    }

    fun login(userData: UserData): ApplicationComponent {
        val requestedUserId = userData.userId
        val alreadyLoggedInUsers = userRelay.value ?: emptySet<String>()
        // The session that the sign-in answer started (kept by the account client) is this user's.
        val sessionToken = sessionTokens.token.also { sessionTokens.token = null }

        // A repeated login leaves the active user unchanged: the existing component only gets the
        // token and the new user data.
        if (alreadyLoggedInUsers.contains(requestedUserId)) {
            timber.log.Timber.w("User $requestedUserId already logged in!?")
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("User already logged in"))
            return getUserComponent(requestedUserId).also { component ->
                sessionToken?.let { component.legacyTokenStorage().token = it }
                component.userRepository().postUserData(userData)
            }
        }

        // An anonymous login is refused while anyone is logged in, and the active component is
        // returned instead.
        if (alreadyLoggedInUsers.isNotEmpty() && userData.isAnonymous) {
            timber.log.Timber.w("Tried adding annonymous user")
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("Tried adding anonymous user when logged in"))
            return currentComponent
        }

        // Remove possible temp user
        alreadyLoggedInUsers.map { id ->
            getUserComponent(id).userStorage().user!! to id
        }.filter { (user, _) ->
            user.isAnonymous
        }.forEach { (_, id) ->
            removeFromLoggedInUsers(userRelay, id)
        }

        // Anonymous users were removed just above; every logged-in id must have a cached user
        // there, or !! throws. The new id is then added and made active.
        // Before the user joins the set: its observers may call the backend for the user at once.
        sessionToken?.let { getUserComponent(requestedUserId).legacyTokenStorage().token = it }
        addToLoggedInUsers(userRelay, requestedUserId)
        preferences.activeUser = requestedUserId

        updateCurrentUser(requestedUserId)

        // The push token is sent before the user data is posted.
        return getUserComponent(requestedUserId).also { component ->
            component.pushTokenSender().invokeAndGet()
            component.userRepository().postUserData(userData)
        }
    }

    fun getUserComponent(userId: String) = userComponents[userId] ?: createUserComponent(userId)


    val currentComponent: ApplicationComponent
        get() = if (isLoggedIn) activeComponent!! else throw IllegalStateException("Not logged in")

    val isLoggedIn get() = !userRelay.value.isNullOrEmpty()

    fun logout(userId: String) {
        if (userId !in userRelay.value!!) {
            val illegalState = IllegalStateException("User $userId not logged in, can't log out!?")
            timber.log.Timber.w(illegalState.localizedMessage)
            FirebaseCrashlytics.getInstance().recordException(illegalState)
            return
        }

        removeFromLoggedInUsers(userRelay, userId)

        // The cached component is dropped too, so logging the same id in again builds a fresh one.
        userComponents.remove(userId)

        // The last remaining id becomes active and is saved; with none left, the saved active id
        // becomes null.
        val anotherUserId = userRelay.value?.lastOrNull()
        preferences.activeUser = anotherUserId

        anotherUserId?.let(::updateCurrentUser)
        // Nobody is selected any more: the observers of the current user id see "" again.
        if (anotherUserId == null) currentUserIdRelay.accept("")
    }

    fun selectUser(userId: String) {
        // Does nothing when nobody is logged in or the id is already active; an id that is not
        // cached yet gets its component built.
        if (isLoggedIn && userId != currentComponent.userId()) {
            preferences.activeUser = userId
            updateCurrentUser(userId)
        }
    }

    /**
     * Placed after every property initializer, since Kotlin runs them in source order, so the
     * relays and the map exist when restoreSession uses them.
     */
    init {
        restoreSession()
    }

}
