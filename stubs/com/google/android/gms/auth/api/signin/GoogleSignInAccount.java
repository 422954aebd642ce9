// Stand-in for Google Sign-In (play-services-auth): the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Keeps only these six values, while the library's account also offers a display name, a server
 * auth code and granted scopes.
 */
public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String givenName, String familyName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
