package eu.syrelio.features.social.login.google;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.b;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d_2;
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

/**
 * Drives Google sign-in through a client built in setup and sends the resulting account to the
 * backend login.
 */
public class GoogleLoginPresenter implements GoogleLoginController, d_2.c {
    private final AccountApi backend;
    private final GoogleLoginView view;
    private d_2 googleClient;
    /**
     * Set in handleSignInResult before the backend request and read by loginObserver when sign-up
     * is needed. Each sign-in overwrites it.
     */
    private UserBasicData pendingUserData;
    /**
     * Never reset, so the work in onGoogleConnected runs at most once per presenter.
     */
    private boolean alreadyConnected = false;
    private FragmentActivity activity;
    private Fragment fragment;
    private UserSessionManager userStore;

    /**
     * One observer instance is reused for every backend login of this presenter.
     */
    private Observer<UserResult> loginObserver = new RxObserver<UserResult>() {
        @Override
        public void onComplete() {
            view.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
            // Errors that BackendErrors maps to null only hide the progress indicator.
            final BackendError backendError = BackendErrors.toBackendError(e);
            if (backendError != null) {
                view.showError(backendError.getMessage());
            }
        }

        @Override
        public void onNext(UserResult answer) {
            if (answer.getUserData() == null) {
                view.showSignUp(pendingUserData);
            } else {
                AnalyticsTracker.logEvent("SOCIAL_LOGIN", "GOOGLE_LOGIN_SUCCESS");
                final UserData response = answer.getUserData();
                final Analytics instance = Analytics.getInstance();
                instance.setBooleanProperty("Newsletter", response.hasNewsletter());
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

    private void handleSignInResult(b result) {
        // A null result counts as a failure and is logged before any message is chosen.
        if (result == null || !result.c()) {
            String errorMessage;
            final IllegalStateException illegalStateException = new IllegalStateException("Error w/ Google Login, " + result);
            LogBroadcaster.log(illegalStateException);
            if (result != null) {
                errorMessage = result.a().m();
            } else {
                errorMessage = null;
            }
            // A missing or empty message falls back to the generic connection error. This reads
            // activity, so setup must have run.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = activity.getString(R.string.error_connection_description);
            }
            p.a.a.b("google sign in error: %s", errorMessage);
            view.showError(errorMessage);
            return;
        }

        // From here progress stays visible until loginObserver completes or fails.
        view.showProgress();

        // Get account information
        final GoogleSignInAccount acct = result.b();
        final String familyName = acct.m();
        final String personGivenName = acct.q();
        final String email = acct.g();

        final GoogleLoginRequest googleRequest = new GoogleLoginRequest();
        googleRequest.setDeviceInfo(App.getInstance().getDeviceInfo());
        googleRequest.setEmail(email);
        googleRequest.setUserId(acct.z());
        googleRequest.setToken(acct.H());

        // Replaced on each sign-in so the sign-up view gets the data of this attempt.
        pendingUserData = new UserBasicData();
        pendingUserData.setFirstName(personGivenName);
        pendingUserData.setLastName(familyName);
        pendingUserData.setEmail(email);

        final SocialMediaAccountData accountData = new SocialMediaAccountData();
        pendingUserData.setProfilePictureUrl(acct.Q().toString());
        accountData.setUserId(acct.z());
        accountData.setType("GOOGLE");
        accountData.setToken(acct.H());
        pendingUserData.setSocialMediaAccount(accountData);

        backend.loginWithGoogle(googleRequest)
                .w1(Schedulers.c())
                .R0(AndroidSchedulers.a())
                .g(loginObserver);
    }

    private void onGoogleConnected() {
        // Only the first connection callback goes on; later ones return here.
        if (alreadyConnected) {
            return;
        }

        alreadyConnected = true;

        FirebaseCrashlytics.getInstance().log("Google Connected - clear possible accounts");
        googleClient.e();
    }

    @Override
    public void disconnect() {
        googleClient.g();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int responseCode, Intent data) {
        // 2001 must match the request code used in startSignIn. Other codes return false so the
        // caller can handle them.
        if (requestCode == 2001) {
            handleSignInResult(com.google.android.gms.auth.a.a.f.b(data));
            return true;
        }

        return false;
    }

    @Override
    public void L(ConnectionResult connectionResult) {

    }

    @Override
    public void startSignIn() {

        FirebaseCrashlytics.getInstance().log("Google Start sign in");

        // setup must run first; before that, activity, fragment and googleClient are null.
        if (activity == null) {
            throw new IllegalStateException("you have to call setupGoogleApiClient first");
        }

        final Intent signInIntent = com.google.android.gms.auth.a.a.f.a(googleClient);
        // Started from the fragment, so the result is delivered to that fragment, which must
        // forward it to handleActivityResult.
        fragment.startActivityForResult(signInIntent, 2001);
    }

    @Override
    public void setup(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;

        final GoogleSignInOptions.a googleSignInOptionsBuilder =
                new GoogleSignInOptions.a(GoogleSignInOptions.r);
        googleSignInOptionsBuilder.d(activity.getString(R.string.google_id_token));
        googleSignInOptionsBuilder.b();
        final GoogleSignInOptions gso = googleSignInOptionsBuilder
                .a();

        final d_2.a googleApiClientBuilder = new d_2.a(activity);

        googleApiClientBuilder.b(com.google.android.gms.auth.a.a.e, gso);
        googleApiClientBuilder.c(new d_2.b() {
            @Override
            public void q(Bundle bundle) {
                onGoogleConnected();
            }

            @Override
            public void k(int cause) {

            }
        });
        // Replaced on every setup call. alreadyConnected is not reset, so a later setup does not
        // repeat the first-connection work.
        googleClient = googleApiClientBuilder.e();

        googleClient.f();
    }
}
