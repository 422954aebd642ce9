/*
 * Keeps the last applied migration version in shared preferences under one key.
 * hadMigrationVersion is read once at construction, so later writes to migrationVersion leave it
 * unchanged.
 */
package eu.syrelio.features.migration

import android.content.SharedPreferences
import eu.syrelio.storage.PreferenceHolder

class MigrationPreferences(
        preferences: SharedPreferences) : PreferenceHolder(preferences) {

    val hadMigrationVersion = preferences.contains(KEY)

    var migrationVersion by intPreference(KEY)

    companion object {
        private const val KEY = "migration_version"
    }
}
