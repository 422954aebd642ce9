/*
 * Google sign-in lifecycle: setup prepares the client, startSignIn launches the flow,
 * handleActivityResult consumes its result, and disconnect closes the client.
 */
package eu.syrelio.features.social.login.google;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface GoogleLoginController {
    void disconnect();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void startSignIn();

    void setup(FragmentActivity activity, Fragment fragment);
}
