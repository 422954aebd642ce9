package eu.syrelio.features.social.login.facebook;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.features.social.login.SocialLoginView;

/**
 * Backend errors arrive through onError and Facebook failures through showFacebookError, whose
 * message can be null.
 */
public interface FacebookLoginView extends SocialLoginView {
    @Override
    void onError(BackendError message);

    /**
     * Show a message that no email address was given by Facebook
     */
    void showMissingEmail();

    /**
     * Show an error message for Facebook login
     * @param message errorMessage
     */
    void showFacebookError(String message);
}
