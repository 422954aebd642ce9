/*
 * A SignInView that can hold sign-up until it runs the given callback.
 */
package eu.syrelio.features.login.signin;

import io.reactivex.functions.Action;

public interface SocialSignInView extends SignInView {
    void onConfirmed(Action callback);
}
