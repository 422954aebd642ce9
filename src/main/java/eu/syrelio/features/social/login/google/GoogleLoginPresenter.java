/*
 * Drives Google sign-in. setup must run first: it stores the activity and fragment, builds a
 * GoogleApiClient that asks for an ID token and email, and connects it. startSignIn launches the
 * sign-in screen from the fragment under request code 2001. handleActivityResult routes that
 * code's result to handleSignInResult, which builds a backend login request and the pending
 * sign-up data from the account. loginObserver then either opens sign-up with that data or records
 * the login and stores the user.
 */
package eu.syrelio.features.social.login.google;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.GoogleLoginRequest;
import eu.syrelio.api.model.signup.SocialMediaAccountData;
import eu.syrelio.api.model.signup.UserBasicData;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.UserResult;
import eu.syrelio.common.RxObserver;
import eu.syrelio.common.logging.LogBroadcaster;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.injection2.UserSessionManager;
import eu.syrelio.logging.Analytics;
import eu.syrelio.logging.SignupMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class GoogleLoginPresenter implements GoogleLoginController, GoogleApiClient.OnConnectionFailedListener {
    private final AccountApi backend;
    private final GoogleLoginView view;
    private GoogleApiClient googleClient;
    /**
     * Written by handleSignInResult before each backend call and read by loginObserver when a
     * result without a user arrives; a newer sign-in overwrites it.
     */
    private UserBasicData pendingUserData;
    /**
     * Set on the first onConnected so the default account is cleared only once per presenter.
     */
    private boolean alreadyConnected = false;
    private FragmentActivity activity;
    private Fragment fragment;
    private UserSessionManager userStore;

    /**
     * One observer instance is subscribed for every backend login; its callbacks run on the main
     * thread because of observeOn in handleSignInResult.
     */
    private Observer<UserResult> loginObserver = new RxObserver<UserResult>() {
        @Override
        public void onComplete() {
            view.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
            // Errors that BackendErrors maps to null only hide the progress indicator; no message
            // is shown for them.
            final BackendError backendError = BackendErrors.toBackendError(e);
            if (backendError != null) {
                view.showError(backendError.getMessage());
            }
        }

        @Override
        public void onNext(UserResult answer) {
            if (answer.getUser() == null) {
                // The result has no user, so the view starts sign-up with the profile data
                // gathered from the Google account.
                view.showSignUp(pendingUserData);
            } else {
                AnalyticsTracker.logEvent("SOCIAL_LOGIN", "GOOGLE_LOGIN_SUCCESS");
                final UserData response = answer.getUser();
                final Analytics instance = Analytics.getInstance();
                instance.setBooleanProperty("Newsletter", response.isNewsletterEnabled());
                instance.setBooleanProperty("BusinessAccount", response.isBusinessAccount());
                instance.setStringProperty("Registered", SignupMethods.getSignupMethods(response));
                userStore.login(response);
                view.onLoginSuccess();
            }
        }
    };

    public GoogleLoginPresenter(GoogleLoginView view, AccountApi backend, UserSessionManager userStore) {
        this.view = view;
        this.backend = backend;
        this.userStore = userStore;
    }

    /**
     * A null or failed result ends the flow before showProgress, so there is nothing to hide. The
     * status message is used when present; otherwise the connection-error string is used, which
     * needs the activity from setup.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result == null || !result.isSuccess()) {
            String errorMessage;
            final IllegalStateException illegalStateException = new IllegalStateException("Error w/ Google Login, " + result);
            LogBroadcaster.INSTANCE.logError(illegalStateException);
            if (result != null) {
                errorMessage = result.getStatus().getStatusMessage();
            } else {
                errorMessage = null;
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = activity.getString(R.string.error_connection_description);
            }
            Timber.e("google sign in error: %s", errorMessage);
            view.showError(errorMessage);
            return;
        }

        view.showProgress();

        // Get account information
        final GoogleSignInAccount acct = result.getSignInAccount();
        final String familyName = acct.getFamilyName();
        final String personGivenName = acct.getGivenName();
        final String email = acct.getEmail();

        final GoogleLoginRequest googleRequest = new GoogleLoginRequest();
        googleRequest.setDeviceInfo(App.getInstance().getDeviceInfo());
        googleRequest.setEmail(email);
        googleRequest.setUserId(acct.getId());
        // The ID token and account id are sent both in the login request and, inside accountData,
        // in the pending sign-up data.
        googleRequest.setToken(acct.getIdToken());

        pendingUserData = new UserBasicData();
        pendingUserData.setFirstName(personGivenName);
        pendingUserData.setLastName(familyName);
        pendingUserData.setEmail(email);

        final SocialMediaAccountData accountData = new SocialMediaAccountData();
        // The photo URL may be null on the account, in which case the profile picture stays null.
        pendingUserData.setProfilePictureUrl(acct.getPhotoUrl() == null ? null : acct.getPhotoUrl().toString());
        accountData.setId(acct.getId());
        accountData.setType("GOOGLE");
        accountData.setToken(acct.getIdToken());
        pendingUserData.setSocialMediaAccount(accountData);

        backend.loginWithGoogle(googleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginObserver);
    }

    /**
     * clearDefaultAccountAndReconnect makes the client connect again, which calls onConnected once
     * more; the flag makes that second call return at once instead of clearing again.
     */
    private void onGoogleConnected() {
        if (alreadyConnected) {
            return;
        }

        alreadyConnected = true;

        FirebaseCrashlytics.getInstance().log("Google Connected - clear possible accounts");
        googleClient.clearDefaultAccountAndReconnect();
    }

    @Override
    public void disconnect() {
        // googleClient is only assigned in setup, so setup has to run before disconnect.
        googleClient.disconnect();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int responseCode, Intent data) {
        // 2001 is the request code startSignIn passes to startActivityForResult. true tells the
        // caller this result was consumed; false leaves it for other handlers.
        if (requestCode == 2001) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            return true;
        }

        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void startSignIn() {

        FirebaseCrashlytics.getInstance().log("Google Start sign in");

        // The check uses activity, which only setup assigns; googleClient and fragment are
        // assigned in the same call.
        if (activity == null) {
            throw new IllegalStateException("you have to call setupGoogleApiClient first");
        }

        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        fragment.startActivityForResult(signInIntent, 2001);
    }

    @Override
    public void setup(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;

        final GoogleSignInOptions.Builder googleSignInOptionsBuilder =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token is requested for the server client id read from the google_id_token
        // resource and is later sent to the backend as the login token.
        googleSignInOptionsBuilder.requestIdToken(activity.getString(R.string.google_id_token));
        googleSignInOptionsBuilder.requestEmail();
        final GoogleSignInOptions gso = googleSignInOptionsBuilder
                .build();

        final GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(activity);

        googleApiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClientBuilder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                onGoogleConnected();
            }

            @Override
            public void onConnectionSuspended(int cause) {

            }
        });
        // The client connects right away; its onConnected callback leads to onGoogleConnected.
        googleClient = googleApiClientBuilder.build();

        googleClient.connect();
    }
}
