/*
 * Uses Moshi to store the user as JSON in SharedPreferences under one key, together with the time
 * of the last save. User and the deprecated UserData are written to and read from the same key, so
 * both getters parse whichever object was saved last. Each save calls updateLastLoading first, and
 * isLoadingExpired compares that time with the clock. All writes use apply, so they are committed
 * asynchronously.
 */
package eu.syrelio.common.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.user.User;

import java.io.IOException;

public class UserStorage {

    private static final String KEY_LAST_LOADING = "prefs_last_loading";
    private static final String KEY_USER = "prefs_user_object";

    private final SharedPreferences preferences;
    private final Moshi moshi;

    public UserStorage(SharedPreferences preferences, Moshi moshi) {
        this.preferences = preferences;
        this.moshi = moshi;
    }

    /**
     * Expired once more than five minutes (300000 ms) have passed since the last save. If no time
     * was ever stored, the default of 0 makes the difference huge, so the result is expired.
     * Example: a save 240000 ms ago is not yet expired.
     */
    public boolean isLoadingExpired() {
        final long lastLoadingTime = getLastLoadingTime();
        final long now = System.currentTimeMillis();
        final long diff = now - lastLoadingTime;
        return diff > 5  * 60 * 1000;
    }

    public void saveUser(User user) {
        // The timestamp and the JSON go through two separate editors, so they are two independent
        // asynchronous writes.
        updateLastLoading();

        final JsonAdapter<User> adapter = moshi.adapter(User.class);
        final String json = adapter.toJson(user);
        preferences.edit()
                .putString(KEY_USER, json)
                .apply();
    }

    @Deprecated
    public void saveUserData(UserData userData) {
        updateLastLoading();

        final JsonAdapter<UserData> adapter = moshi.adapter(UserData.class);
        final String json = adapter.toJson(userData);
        preferences.edit()
                .putString(KEY_USER, json)
                .apply();
    }

    public long getLastLoadingTime() {
        // Returns 0 when nothing has been saved yet.
        return preferences.getLong(KEY_LAST_LOADING, 0);
    }

    public UserData getUserData() {
        final String json = preferences.getString(KEY_USER, null);
        // A missing or empty entry returns null. A parse failure is logged and also returns null.
        if (!TextUtils.isEmpty(json)) {
            final JsonAdapter<UserData> adapter = moshi.adapter(UserData.class);
            try {
                return adapter.fromJson(json);
            } catch (IOException e) {
                timber.log.Timber.e(e);
            }
        }
        return null;
    }

    public User getUser() {
        final String json = preferences.getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            final JsonAdapter<User> adapter = moshi.adapter(User.class);
            try {
                return adapter.fromJson(json);
            } catch (IOException e) {
                timber.log.Timber.e(e);
            }
        }
        return null;
    }

    public void updateLastLoading() {
        preferences
                .edit()
                .putLong(KEY_LAST_LOADING, System.currentTimeMillis())
                .apply();
    }
}
