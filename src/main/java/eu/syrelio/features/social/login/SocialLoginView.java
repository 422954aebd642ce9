package eu.syrelio.features.social.login;

import eu.syrelio.api.ApiCallback;
import eu.syrelio.api.model.signup.UserBasicData;

/**
 * Callbacks a social login presenter drives; showSignUp is used when the backend returns no user
 * data for the login.
 */
public interface SocialLoginView extends ApiCallback {
    void onLoginSuccess();

    /**
     * Show loading indicator
     */
    void showProgress();

    /**
     * Hide loading indicator
     */
    void hideProgress();

    /**
     * Show the sign up required view
     * @param userData userData which we have from social media
     */
    void showSignUp(UserBasicData userData);

    /**
     * Show that the login failed for a reason the backend did not describe
     */
    void onUnknownError();
}
