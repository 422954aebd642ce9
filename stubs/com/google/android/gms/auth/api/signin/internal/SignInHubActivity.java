// Stand-in for Google Sign-In (play-services-auth, needs the device's Play services app): the
// account chooser that the sign-in intent opens. The user cancels it unless a test's own call,
// signInNextWith, gave it an account; then it finishes with that account, its e-mail only when
// requested and an id token for the requested client id.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_OPTIONS = "config";
    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_GIVEN_NAME = "googleSignInAccount.givenName";
    public static final String EXTRA_FAMILY_NAME = "googleSignInAccount.familyName";
    public static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";

    private static String[] nextAccount;

    /** For tests only: the next sign-in chooses this Google account; without it the user cancels. */
    public static synchronized void signInNextWith(String id, String email, String givenName, String familyName, String photoUrl) {
        nextAccount = new String[]{id, email, givenName, familyName, photoUrl};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] account;
        synchronized (SignInHubActivity.class) {
            account = nextAccount;
            nextAccount = null;
        }
        GoogleSignInOptions options = (GoogleSignInOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (account == null || options == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent()
                    .putExtra(EXTRA_ID, account[0])
                    .putExtra(EXTRA_GIVEN_NAME, account[2])
                    .putExtra(EXTRA_FAMILY_NAME, account[3])
                    .putExtra(EXTRA_PHOTO_URL, account[4]);
            if (options.isEmailRequested()) data.putExtra(EXTRA_EMAIL, account[1]);
            if (options.getServerClientId() != null) data.putExtra(EXTRA_ID_TOKEN, idToken(options.getServerClientId(), account[0]));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** An unsigned token naming the audience (client id), the subject (account id) and a nonce. */
    private static String idToken(String clientId, String accountId) {
        String payload = "{\"aud\":\"" + clientId + "\",\"sub\":\"" + accountId + "\",\"jti\":\"" + UUID.randomUUID() + "\"}";
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
