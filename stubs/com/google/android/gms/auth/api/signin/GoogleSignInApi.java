// Stand-in for Google Sign-In (play-services-auth, needs the device's Play services app): the
// sign-in screen is SignInHubActivity, and its result intent carries the chosen account or nothing
// (cancelled, status SIGN_IN_CANCELLED 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Reports sign-in only as success (0) or cancelled (12501), a missing intent or account id
 * counting as cancelled; Play services can also report failures such as SIGN_IN_FAILED (12500).
 */
public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    final class Impl implements GoogleSignInApi {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
            return new Intent(client.getContext(), SignInHubActivity.class)
                    .putExtra(SignInHubActivity.EXTRA_OPTIONS, options == null ? GoogleSignInOptions.DEFAULT_SIGN_IN : options);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ID) == null) {
                return new GoogleSignInResult(null, new Status(12501, null));
            }
            String photo = data.getStringExtra(SignInHubActivity.EXTRA_PHOTO_URL);
            GoogleSignInAccount account = new GoogleSignInAccount(
                    data.getStringExtra(SignInHubActivity.EXTRA_ID),
                    data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN),
                    data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                    data.getStringExtra(SignInHubActivity.EXTRA_GIVEN_NAME),
                    data.getStringExtra(SignInHubActivity.EXTRA_FAMILY_NAME),
                    photo == null ? null : Uri.parse(photo));
            return new GoogleSignInResult(account, new Status(0, null));
        }
    }
}
