// Stand-in for Google Sign-In (play-services-auth): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Serializable here so it can travel as an intent extra, whereas the library's class is Parcelable
 * instead.
 */
public final class GoogleSignInOptions implements Serializable {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String serverClientId;
    private final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.email = email;
    }

    /** The client id an id token is requested for, or null when none is requested. */
    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            email = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email);
        }
    }
}
