/*
 * Stores whether station selection opens in map mode, which defaults to true.
 */
package eu.syrelio.features.stationselection

import android.content.SharedPreferences
import eu.syrelio.storage.PreferenceHolder

class StationSelectionPreferences(prefs: SharedPreferences) : PreferenceHolder(prefs) {
    var mapMode by booleanPreference("station_selection.map_mode", true)
}
