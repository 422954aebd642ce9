/*
 * Spinner adapter that lists users, optionally followed by a create entry. Positions below
 * users.size are user rows, and the position equal to users.size is the create row. Dropdown views
 * are inflated with the themed inflater from ThemedSpinnerAdapter.Helper, while getView uses the
 * parent's context. Every row is inflated fresh and convertView is ignored.
 */
package eu.syrelio.features.maps

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.ThemedSpinnerAdapter
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.user.User

class NavigationDrawerAdapter(
    context: Context
) : BaseAdapter(), ThemedSpinnerAdapter {

    private val themeHelper = ThemedSpinnerAdapter.Helper(context)
    private var showCreateItem = true
    private var users = emptyList<User>()

    private fun inflateCreateItemView(parent: ViewGroup, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.navigation_header_item_create, parent, false)
    }

    private fun inflateUserItemView(
        position: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): View {
        val user = users[position]
        val view = inflater.inflate(R.layout.navigation_header_item_user, parent, false)
        // The !! requires the user layout to contain a view with ViewIds.user_view.
        view.findViewById<NavigationHeaderUserView>(ViewIds.user_view)!!.setUserData(user)
        return view
    }

    /**
     * Nothing calls notifyDataSetChanged here, so the new flag shows once the adapter next
     * refreshes, for example after setUsers.
     */
    fun setShowCreateItem(showCreateItem: Boolean) {
        this.showCreateItem = showCreateItem
    }

    fun setUsers(users: List<User>) {
        this.users = users
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // With no users the count is 0 even if showCreateItem is true. With 2 users and the create
        // row shown it is 3: positions 0 and 1 are users and 2 is the create row.
        if (users.isEmpty()) {
            return 0
        }
        return users.size + if (showCreateItem) 1 else 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return when (getItemViewType(position)) {
            CREATE_USER -> {
                val inflater = themeHelper.dropDownViewInflater
                inflateCreateItemView(parent, inflater)
            }
            USER_ITEM -> {
                val inflater = themeHelper.dropDownViewInflater
                inflateUserItemView(position, parent, inflater)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getDropDownViewTheme(): Resources.Theme? {
        return themeHelper.dropDownViewTheme
    }

    /**
     * Both the item and its id are simply the position.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * showCreateItem isn't checked here, so a hidden create row at users.size relies on getCount
     * not offering it; any higher position throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < users.size -> USER_ITEM
            position == users.size -> CREATE_USER
            else -> throw IllegalArgumentException("$position not valid with ${users.size} users")
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return when (getItemViewType(position)) {
            CREATE_USER -> {
                val inflater = LayoutInflater.from(parent.context)
                inflateCreateItemView(parent, inflater)
            }
            USER_ITEM -> {
                val inflater = LayoutInflater.from(parent.context)
                inflateUserItemView(position, parent, inflater)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun setDropDownViewTheme(theme: Resources.Theme?) {
        themeHelper.dropDownViewTheme = theme
    }

    companion object {
        const val CREATE_USER = 1
        const val USER_ITEM = 2
    }

}
