package eu.syrelio.features.social.login.google;

import eu.syrelio.features.social.login.SocialLoginView;

/**
 * Every Google login failure reaches this view as one error message string.
 */
public interface GoogleLoginView extends SocialLoginView {
    /**
     * Show an error message for Google login
     * @param errorMessage error message
     */
    void showError(String errorMessage);
}
