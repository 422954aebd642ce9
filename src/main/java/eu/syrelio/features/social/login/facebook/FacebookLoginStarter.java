/*
 * Starts Facebook login from a completed Facebook LoginResult.
 */
package eu.syrelio.features.social.login.facebook;

import android.content.Context;

import com.facebook.login.LoginResult;

public interface FacebookLoginStarter {
    void logIn(Context context, LoginResult callbackManager);
}
