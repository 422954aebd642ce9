/*
 * Delivers an incoming intent to the user map fragment once a started fragment for the intent's
 * user exists. handleIntent records the intent and its user as pending, then tries to apply it.
 * Starting a UserMapFragment makes it try again, and stopping one clears the reference so the link
 * keeps waiting.
 */
package eu.syrelio.features.maps

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import eu.syrelio.injection2.UserSessionManager

class UserMapIntentHandler(private val userManager: UserSessionManager) : FragmentManager.FragmentLifecycleCallbacks() {

	/**
	 * Only one link is held, so a newer intent replaces one that was not applied.
	 */
	private var pendingDeepLink: Pair<String, Intent>? = null

	private var userMapFragment: UserMapFragment? = null

	private fun applyPendingIntent() {
		val deepLink = pendingDeepLink ?: return
		val userMapFragment = userMapFragment ?: return
		// The link is applied only when the fragment shows the same user; otherwise it waits until
		// a matching fragment arrives through onFragmentStarted.
		if (userMapFragment.userId == deepLink.first) {
			userMapFragment.processIntent(deepLink.second)
			pendingDeepLink = null
		}
	}


	private fun storePendingIntent(userId: String, intent: Intent) {
		pendingDeepLink = userId to intent
	}

	override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
		if (f !is UserMapFragment)
			return

		userMapFragment = f
		applyPendingIntent()
	}

	override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
		if (f !is UserMapFragment)
			return

		userMapFragment = null
	}

	fun handleIntent(intent: Intent) {
		if (!userManager.isLoggedIn) {
			return
		}

		// Without a user_id extra, the intent targets the current session's user; intents that
		// arrive while logged out are dropped.
		val userId = intent.getStringExtra("user_id")
		if (userId != null) {
			userManager.selectUser(userId)
			storePendingIntent(userId, intent)
		} else {
			storePendingIntent(userManager.currentComponent.userId(), intent)
		}
		applyPendingIntent()
	}
}
