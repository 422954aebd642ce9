/*
 * Keeps the account number and the app token as strings in one SharedPreferences, each under its
 * own fixed key; the getters return null when nothing is stored.
 */
package eu.syrelio.storage;

import android.content.SharedPreferences;

public class SharedPreferencesTokenStorage implements LegacyTokenStorage {

    private static final String ACCOUNT_NUMBER = "pref_account_number";
    private static final String APP_AUTH_TOKEN = "pref_app_token";

    private SharedPreferences preferences;

    public SharedPreferencesTokenStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private String getString(String key) {
        return preferences.getString(key, null);
    }

    private void putString(String key, String value) {
        // apply() writes to disk asynchronously but updates the in-memory value at once, so a
        // following getString sees it; passing null removes the key.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public String getAccountNumber() {
        return getString(ACCOUNT_NUMBER);
    }

    @Override
    public void setAccountNumber(String number) {
        putString(ACCOUNT_NUMBER, number);
    }

    @Override
    public String getToken() {
        return getString(APP_AUTH_TOKEN);
    }

    @Override
    public void setToken(String id) {
        putString(APP_AUTH_TOKEN, id);
    }
}
