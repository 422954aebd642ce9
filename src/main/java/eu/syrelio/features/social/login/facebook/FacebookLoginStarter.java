package eu.syrelio.features.social.login.facebook;

import android.content.Context;

import com.facebook.login.n_2;

/**
 * Entry point that starts the Facebook login flow from a screen.
 */
public interface FacebookLoginStarter {
    void logIn(Context context, n_2 callbackManager);
}
