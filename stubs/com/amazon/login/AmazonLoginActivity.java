// Stand-in for Amazon's login page (Login with Amazon is not served and needs Amazon's servers):
// it answers the view of the login page (https://www.amazon.com/ap/oa) as a browser would show it.
// The user cancels it unless a test's own call, signInNextWith, gave it an account; either way it
// redirects to the redirect_uri that the app sent, with the account and a new access token, or
// with error=access_denied when cancelled.
package com.amazon.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.UUID;

public class AmazonLoginActivity extends Activity {
    private static String[] nextAccount;

    /** For tests only: the next login is made with this Amazon account; without this call it is cancelled. */
    public static synchronized void signInNextWith(String userId, String name, String email) {
        nextAccount = new String[] {userId, name, email};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri.Builder redirect = Uri.parse(getIntent().getData().getQueryParameter("redirect_uri")).buildUpon();
        synchronized (AmazonLoginActivity.class) {
            if (nextAccount != null) {
                redirect.appendQueryParameter("user_id", nextAccount[0])
                        .appendQueryParameter("access_token", "Atza|" + UUID.randomUUID())
                        .appendQueryParameter("email", nextAccount[2])
                        .appendQueryParameter("name", nextAccount[1]);
            } else {
                redirect.appendQueryParameter("error", "access_denied");
            }
            nextAccount = null;
        }
        // The page closes before the redirect, so the redirect reaches the screen that opened it.
        finish();
        startActivity(new Intent(Intent.ACTION_VIEW, redirect.build()));
    }
}
