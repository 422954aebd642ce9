/*
 * Drives Facebook login. logIn requests the user's Graph profile, onFacebookResponse checks the
 * response and the current access token, and loginWithProfile turns the profile into a backend
 * login request whose answer arrives on the main thread. A result without a user sends the view to
 * sign-up with the collected profile data. A result with a user is recorded in analytics and
 * stored through the UserSessionManager before the view hears of success. The progress shown at
 * the start of loginWithProfile is hidden in the subscribe callbacks, the missing-email branch and
 * the JSONException handler.
 */
package eu.syrelio.features.social.login.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.FacebookLoginRequest;
import eu.syrelio.api.model.signup.SocialMediaAccountData;
import eu.syrelio.api.model.signup.UserBasicData;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.UserResult;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.injection2.UserSessionManager;
import eu.syrelio.logging.Analytics;
import eu.syrelio.logging.SignupMethods;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginPresenter implements FacebookLoginStarter {
    private final AccountApi backend;
    private final FacebookLoginView view;
    private final UserSessionManager userStore;

    public FacebookLoginPresenter(FacebookLoginView view, AccountApi backend, UserSessionManager userStore) {
        this.view = view;
        this.backend = backend;
        this.userStore = userStore;
    }

    /**
     * Expects the profile fields requested in logIn and a non-null token. Without an email the
     * login stops here. first_name, last_name and id are read with getString, which throws
     * JSONException when one is missing, and onFacebookResponse handles that.
     */
    private void loginWithProfile(JSONObject json, AccessToken accessToken) throws JSONException {
        view.showProgress();

        if (json.has("email")) {
            final String email = json.getString("email");
            final String firstName = json.getString("first_name");
            final String lastName = json.getString("last_name");

            final FacebookLoginRequest loginRequest = new FacebookLoginRequest();
            // The backend request gets device info, the token, the user id and the email; the
            // names and picture go only into userBasicData for a possible sign-up.
            loginRequest.setDeviceInfo(App.getInstance().getDeviceInfo());
            loginRequest.setUserId(accessToken.getUserId());
            loginRequest.setToken(accessToken.getToken());
            loginRequest.setEmail(email);
            final SocialMediaAccountData socialMediaAccountData = new SocialMediaAccountData();
            socialMediaAccountData.setToken(accessToken.getToken());
            socialMediaAccountData.setId(accessToken.getUserId());
            socialMediaAccountData.setType("FACEBOOK");
            final UserBasicData userBasicData = new UserBasicData();
            userBasicData.setFirstName(firstName);
            userBasicData.setLastName(lastName);
            userBasicData.setEmail(email);
            final String profilePic = "https://graph.facebook.com/" + json.getString("id") + "/picture?width=512";
            userBasicData.setProfilePictureUrl(profilePic);
            userBasicData.setSocialMediaAccount(socialMediaAccountData);

            // The SDK session ends before the backend call; the token and user id were already
            // copied into both request objects.
            LoginManager.getInstance().logOut();
            final Observable<UserResult> facebookLoginResult = backend.loginWithFacebook(loginRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            facebookLoginResult.subscribe(answer -> {
                        handleLoginResult(userBasicData, answer);
                        // Progress is hidden only after handleLoginResult has chosen between
                        // sign-up and login success.
                        view.hideProgress();
                    },
                    throwable -> {
                        // Errors that BackendErrors maps to null are shown as an unknown error.
                        final BackendError backendError = BackendErrors.toBackendError(throwable);
                        if (backendError != null) {
                            view.onError(backendError);
                        } else {
                            view.onUnknownError();
                        }
                        view.hideProgress();
                    });
        } else {
            view.showMissingEmail();
            view.hideProgress();
        }
    }

    private void handleLoginResult(UserBasicData userBasicData, UserResult answer) {
        Timber.d("onNext: ");
        if (answer.getUser() == null) {
            view.showSignUp(userBasicData);
        } else {
            trackLogin(answer);
        }
    }

    private void onFacebookResponse(JSONObject json, GraphResponse response) {
        if (response.getError() != null) { // error
            view.showFacebookError(response.getError().getErrorMessage());
        } else { // everything fine
            // The login uses the SDK's current token, not the one from the LoginResult. If none is
            // set, the view gets an error with a null message and Crashlytics records the state.
            final AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken == null) {
                view.showFacebookError(null);
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("accessToken is null"));
                return;
            }

            try {
                loginWithProfile(json, accessToken);
            } catch (JSONException e) {
                // A missing profile field aborts the login after loginWithProfile has already
                // called showProgress, so progress is hidden here before the error is shown.
                FirebaseCrashlytics.getInstance().recordException(e);
                view.hideProgress();
                view.showFacebookError(e.getMessage());
            }
        }
    }

    /**
     * Analytics and the user store are updated before onLoginSuccess, so the session exists when
     * the view reacts.
     */
    private void trackLogin(UserResult answer) {
        AnalyticsTracker.logEvent("SOCIAL_LOGIN", "FACEBOOK_LOGIN_SUCCESS");
        final UserData response = answer.getUser();
        final Analytics instance = Analytics.getInstance();
        instance.setBooleanProperty("Newsletter", response.isNewsletterEnabled());
        instance.setBooleanProperty("BusinessAccount", response.isBusinessAccount());
        instance.setStringProperty("Registered", SignupMethods.getSignupMethods(response));
        userStore.login(response);
        view.onLoginSuccess();
    }

    /**
     * Requests the Facebook profile of the logged in user and continues the login with it
     */
    @Override
    public void logIn(Context context, LoginResult callbackManager) {
        // The me request uses the login result's token; onFacebookResponse receives the profile
        // once executeAsync completes.
        GraphRequest request = GraphRequest.newMeRequest(callbackManager.getAccessToken(), this::onFacebookResponse);

        final Bundle parameters = new Bundle();
        // These are exactly the fields loginWithProfile reads.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

}
