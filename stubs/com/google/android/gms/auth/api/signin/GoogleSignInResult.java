// Stand-in for Google Sign-In (play-services-auth): the outcome of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Pairs the chosen account, null when cancelled, with the status.
 */
public final class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public Status getStatus() {
        return status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
