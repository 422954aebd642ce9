package eu.syrelio.features.maps

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import eu.syrelio.ViewIds
import eu.syrelio.api.model.user.User
import eu.syrelio.features.login.signin.RegisterSignInActivity
import eu.syrelio.injection2.UserSessionManager

class UserSpinnerController(
    private val userManager: UserSessionManager,
    private val activity: MapsActivity,
    private val headerView: View
) {
    private var spinnerAdapter: NavigationDrawerAdapter

    init {
        val spinnerUser= headerView.findViewById<Spinner>(ViewIds.spinnerUser)!!
        val content = headerView.findViewById<Spinner>(ViewIds.spinnerUser)!!.context
        spinnerAdapter = NavigationDrawerAdapter(content)
        spinnerUser.adapter = spinnerAdapter
    }

    private fun startSignIn() {
        val intent = RegisterSignInActivity.createUserDataIntent(activity)
        // The sign-in result returns to MapsActivity's onActivityResult with this request code.
        activity.startActivityForResult(intent, 2184)
    }

    private fun setActiveUser(userId: String) {
        userManager.selectUser(userId)
    }

    /**
     * Order follows the Set's iteration order. Ids without a current User are left out of both the
     * adapter and the listener, so their positions stay aligned.
     */
    fun showUsers(userIds: Set<String>, activeUser: String) {
        // Pair each of the given userIds with its User, skipping ids without one
        val users: List<Pair<User, String>> = userIds.mapNotNull { id ->
            userManager.getUserComponent(id).userRepository().current.data?.let { it to id }
        }
        val spinnerUser = headerView.findViewById<Spinner>(ViewIds.spinnerUser)!!
        // Show the spinner as soon as any of the selectable users is registered
        if (users.any { it.first.isRegistered() }) {
            spinnerUser.visibility = View.VISIBLE
        } else {
            spinnerUser.visibility = View.GONE
        }
        // Provide this to the adapter
        spinnerAdapter.setUsers(users.map { (user, _) -> user })
        // Find the relative index of the active user
        val index: Int = users.indexOfFirst { (_, id) -> id == activeUser }
        // Attach a listener which sets the user as active, and separately observes when no actual user was selected, but the "Add User" entry.
        // It is attached first, so a selection reported at once reaches the listener of these users.
        spinnerUser.setOnItemSelectedListener(UserSpinnerListener(users.map { (_, id) -> id }))
        // The index is -1 when activeUser has no User in the list.
        headerView.findViewById<Spinner>(ViewIds.spinnerUser)!!.setSelection(index)
    }

    /**
     * Positions below userIds.size map to users in adapter order. Any later position is the "Add
     * User" entry.
     */
    private inner class UserSpinnerListener(private val userIds: List<String>) : AdapterView.OnItemSelectedListener {
        /**
         * Stays -1 until a user position has been selected.
         */
        private var selectedIndex = -1
        private var ignoreSelection = false
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            if (position < userIds.size) {
                selectedIndex = position
                if (!ignoreSelection) {
                    setActiveUser(userIds[position])
                }
                ignoreSelection = false
            } else {
                // Restoring the previous position fires this callback again. The flag makes that
                // repeat skip setActiveUser once.
                ignoreSelection = selectedIndex >= 0
                parent.setSelection(selectedIndex)
                startSignIn()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }
}
