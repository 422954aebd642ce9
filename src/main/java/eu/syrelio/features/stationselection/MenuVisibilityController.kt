/*
 * Keeps one of two menu items visible: the list item while list mode is on, the map item while it
 * is off, reapplied whenever the mode or the menu changes.
 */
package eu.syrelio.features.stationselection

import android.view.Menu
import android.view.MenuItem
import at.austrosoft.t4me.MB_DTMTaxi.R

class MenuVisibilityController {

    private var listMode = true

    private var menu: Menu? = null
    private lateinit var mapItem: MenuItem
    private lateinit var listItem: MenuItem

    private fun updateMenuVisibility() {
        // The check guards the lateinit items, so calling setListMode before setMenu only stores
        // the mode, and setMenu applies it later.
        if (menu != null) {
            mapItem.isVisible = !listMode
            listItem.isVisible = listMode
        }
    }

    fun setListMode(value: Boolean) {
        listMode = value
        updateMenuVisibility()
    }

    fun setMenu(value: Menu?) {
        if (value != null) {
            menu = value
            mapItem = value.findItem(R.id.item_map)
            listItem = value.findItem(R.id.item_list)
            updateMenuVisibility()
        }
    }
}
