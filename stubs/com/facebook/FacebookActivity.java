// Stand-in for the Facebook SDK (com.facebook.android:facebook-login, needs the Facebook app or
// Facebook's web login): the login screen that LoginManager starts. The user cancels it unless a
// test's own call, signInNextWith, gave it an account; then it finishes with a new access token for
// that account, whose profile GraphRequest serves.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "com.facebook.access_token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";

    private static JSONObject nextAccount;
    private static final Map<String, JSONObject> profiles = new HashMap<>();

    /**
     * For tests only: the next login is made with this Facebook account (email may be null, as for
     * an account whose e-mail is not shared); without this call the login is cancelled.
     */
    public static synchronized void signInNextWith(String userId, String firstName, String lastName, String email) {
        try {
            JSONObject account = new JSONObject();
            account.put("id", userId);
            account.put("first_name", firstName);
            account.put("last_name", lastName);
            if (email != null) account.put("email", email);
            nextAccount = account;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized JSONObject profile(String token) {
        return profiles.get(token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject account;
        synchronized (FacebookActivity.class) {
            account = nextAccount;
            nextAccount = null;
            if (account != null) {
                String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
                profiles.put(token, account);
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_TOKEN, token)
                        .putExtra(EXTRA_USER_ID, account.optString("id"))
                        .putExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
