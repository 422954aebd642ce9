/*
 * Static setters that give an UpdateReceiver its integer-keyed map of migration step providers and
 * its migration preferences.
 */
package eu.syrelio.features.migration;

import java.util.Map;

public final class UpdateReceiverInjector {

    public static void injectMigrations(UpdateReceiver receiver, Map<Integer, javax.inject.Provider<MigrationStep>> migrations) {
        receiver.migrations = migrations;
    }

    public static void injectMigrationPreferences(UpdateReceiver receiver, MigrationPreferences migrationPreferences) {
        receiver.preferences = migrationPreferences;
    }
}
