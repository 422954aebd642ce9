/*
 * Static setters that put a dependency into one SettingsActivity field each. They only assign, so
 * calling one twice keeps the last value. The field names differ from the method names:
 * preferences go to dataRepository, login password to passwordStorage, settings to verifyPassword.
 */
package eu.syrelio.features.settings;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.factory.app.PasswordConfirmation;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.login.password.set.PasswordCheckTimer;

public final class SettingsActivityInjector {

	public static void injectApiService(SettingsActivity activity, TaxiApi apiService) {
		activity.apiService = apiService;
	}

	public static void injectPreferencesService(SettingsActivity activity, UserRepository dataRepository) {
		activity.dataRepository = dataRepository;
	}

	public static void injectLoginPasswordService(SettingsActivity activity, PasswordCheckTimer passwordStorage) {
		activity.passwordStorage = passwordStorage;
	}

	public static void injectSettingsService(SettingsActivity activity, PasswordConfirmation verifyPassword) {
		activity.verifyPassword = verifyPassword;
	}

}
