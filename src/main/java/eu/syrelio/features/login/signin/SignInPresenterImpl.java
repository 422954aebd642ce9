/*
 * Runs the login screen's backend calls and reports each outcome to a SignInView. Each call builds
 * a request that carries device info and runs it on the io scheduler. It shows loading on
 * subscribe, hides it when the stream ends, and reports on the main thread. Sign-in goes through a
 * shared observer that records analytics and logs the user in. Sign-up and register pass through
 * handleRegisterResult, which stops unverified emails and starts the session, and through
 * handleError, which sorts the failures. signUp can also refresh the new user and, for a
 * SocialSignInView, wait for the view to confirm.
 */
package eu.syrelio.features.login.signin;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.SignUpData;
import eu.syrelio.api.model.signup.SocialMediaAccountData;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.UserResult;
import eu.syrelio.api.model.signup.password.AuthRequest;
import eu.syrelio.common.RxObserver;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.injection2.UserSessionManager;
import eu.syrelio.logging.Analytics;
import eu.syrelio.logging.SignupMethods;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SignInPresenterImpl implements SignInPresenter {
    private SignInView view;
    private UserSessionManager userStore;
    private App app;
    private AccountApi backend;
    private String email;
    /**
     * Set by signUp and read by handleError to tag social register errors. register uses a local
     * of its own, so this keeps the last signUp request, or null.
     */
    private SignUpData signUpData;

    public SignInPresenterImpl(SignInView view, App app, String email, UserSessionManager userStore) {
        this.view = view;
        this.app = app;
        this.email = email;
        this.userStore = userStore;
        backend = app.appComponent.getAuthService();
    }

    /**
     * Used only by signIn. If BackendErrors cannot turn the failure into a BackendError (null),
     * the view gets onUnknownError. On success, the newsletter, business-account and
     * sign-up-method values are set as analytics properties before the session login and the view
     * callback.
     */
    private Observer<UserResult> userObserver = new RxObserver<UserResult>() {
        @Override
        public void onFailure(Throwable e) {
            BackendError error = BackendErrors.toBackendError(e);
            AnalyticsTracker.logEvent("LANDINGPAGE", "LOGIN_ERROR");
            if (error != null)
                view.onError(error);
            else
                view.onUnknownError();
        }

        @Override
        public void onSuccess(UserResult result) {
            AnalyticsTracker.logEvent("LANDINGPAGE", "LOGIN_SUCCESS");
            UserData user = result.getUser();
            Analytics analyticsService = Analytics.getInstance();

            analyticsService.setBooleanProperty("Newsletter", user.isNewsletterEnabled());
            analyticsService.setBooleanProperty("BusinessAccount", user.isBusinessAccount());
            analyticsService.setStringProperty("Registered", SignupMethods.getSignupMethods(user));

            userStore.login(user);
            view.onRegisterSuccess(user);
        }
    };

    private UserData handleRegisterResult(UserResult result) {
        UserData user = result.getUser();
        String email = user.getEmail();
        if (email != null && !email.isEmpty() && !email.equals("0") && !user.isEmailVerified())
            throw new EmailNotVerifiedException(user);
        AnalyticsTracker.logEventWithValue("LANDINGPAGE", "REGISTER_SUCCESS", (user.isPaymentEnabled() ? "PAYMENT" : "ORDER"));
        userStore.login(user);
        return user;
    }

    /**
     * An unverified email goes to onEmailNotVerified with the user carried by the exception. Other
     * failures that map to a BackendError go to onError. First, a SOCIAL_LOGIN event named after
     * the account type is logged, but only when the last signUp request had a social account.
     * Anything else goes to onUnknownError.
     */
    private void handleError(Throwable t) {
        if (t instanceof EmailNotVerifiedException) {
            view.onEmailNotVerified(((EmailNotVerifiedException) t).getUserData());
        } else {
            BackendError error = BackendErrors.toBackendError(t);
            if (error != null) {
                if (signUpData != null && signUpData.getUserData() != null && signUpData.getUserData().getSocialMediaAccount() != null) {
                    AnalyticsTracker.logEvent("SOCIAL_LOGIN", signUpData.getUserData().getSocialMediaAccount().getType() + "_REGISTER_ERROR");
                }
                view.onError(error);
            } else {
                view.onUnknownError();
            }
        }

    }

    @Override
    public void signUp(UserData data, String provider) {
        signUpData = new SignUpData();
        signUpData.setDeviceInfo(App.getInstance().getDeviceInfo());
        signUpData.setUserData(data);
        signUpData.setProvider(provider);
        signUpData.setEmail(email);
        String id;
        SocialMediaAccountData account = data.getSocialMediaAccount();
        if (account != null) {
            id = account.getToken();
        } else {
            id = null;
        }
        // Order: register, check the user and log in, optionally refresh, then
        // onSocialSignInSuccess with the user. hideLoading runs on completion or on error.
        backend.registerUser(signUpData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> view.showLoading())
                .map(this::handleRegisterResult)
                .flatMap(user -> {
                    // Without a social token a SocialSignInView gets the user right away
                    if (id != null || !(view instanceof SocialSignInView)) {
                        // Refreshes the new user's repository with the token, or with null.
                        // UserDataMapper throws the refresh result away and emits the registered
                        // user. A refresh error is logged and does not fail the sign-up.
                        return userStore.getUserComponent(user.getUserId()).userRepository()
                                .refreshWithToken(id)
                                .subscribeOn(Schedulers.io())
                                .map(new UserDataMapper(user))
                                .doOnError(Timber::e)
                                .onErrorResumeNext(Observable.<UserData>create(subscriber -> {
                                            // A view that is not a SocialSignInView gets the
                                            // registered user straight on.
                                            if (!(view instanceof SocialSignInView)) {
                                                subscriber.onNext(user);
                                                subscriber.onComplete();
                                                return;
                                            }
                                            // The stream emits nothing until the SocialSignInView
                                            // runs the action passed to onConfirmed. Until then
                                            // the loading indicator stays shown.
                                            SocialSignInView v = (SocialSignInView) view;
                                            v.onConfirmed(() -> {
                                                subscriber.onNext(user);
                                                subscriber.onComplete();
                                            });
                                        })
                                                .subscribeOn(AndroidSchedulers.mainThread()));
                    } else {
                        return Observable.just(user);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.hideLoading())
                .subscribe(data1 -> view.onSocialSignInSuccess(data1), e -> handleError(e));
    }

    @Override
    public void register() {
        // A local request with device info only. The signUpData field is not touched, so
        // handleError still sees the last signUp request.
        SignUpData signUpData = new SignUpData();
        signUpData.setDeviceInfo(app.getDeviceInfo());
        // The user ends at onSocialSignInSuccess, the same callback signUp uses.
        backend.signUp(signUpData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .map(this::handleRegisterResult)
                .subscribe(data -> view.onSocialSignInSuccess(data), e -> handleError(e));
    }

    @Override
    public void signIn(String email, String password) {
        AuthRequest authRequest = new AuthRequest();
        authRequest.setDeviceInfo(App.getInstance().getDeviceInfo());
        authRequest.setEmail(email);
        authRequest.setPassword(password);
        // The true flag is passed to loginWithFms as it is. The result goes to userObserver, so
        // here there is no email-verification check and handleError is not involved.
        backend.loginWithFms(true, authRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(userObserver);
    }
}
