/*
 * Handles the social sign-up flow's callbacks by fetching or updating the user on the backend and
 * reporting the result to a SignUpView. onStarted and onCancelled go through requestUser, which
 * records signInMode for loginObserver and decides whether a backend fetch is needed. onSuccess
 * sends the entered data through updateUserData to signupObserver. Both observers store successful
 * results in the UserRepository and UserStorage and route failures through handleError. Network
 * calls run on the io scheduler and results arrive on the main thread.
 */
package eu.syrelio.features.signup;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.UserRequest;
import eu.syrelio.common.RxObserver;
import eu.syrelio.common.user.UserStorage;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.login.signin.SignUpView;
import eu.syrelio.features.login.signin.SocialSignUpListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SignupPresenter implements SocialSignUpListener {

    private final TaxiApi backend;
    private UserRepository userStore;
    private final UserStorage preferences;
    private SignUpView view;
    /**
     * Written by requestUser before each fetch and read by loginObserver when the result arrives,
     * so it reflects the most recent requestUser call.
     */
    private boolean signInMode;

    public SignupPresenter(SignUpView view, TaxiApi backend, UserRepository userStore, UserStorage userStorage) {
        this.view = view;
        this.backend = backend;
        this.userStore = userStore;
        this.preferences = userStorage;
    }

    private Observer<UserData> loginObserver = new RxObserver<UserData>() {

        @Override
        public void onFailure(Throwable e) {
            handleError(e);
        }

        @Override
        public void onResult(UserData userData) {
            userStore.postUserData(userData);
            preferences.saveUserData(userData);
            // After cancellation the fetched user goes to onEmailNotVerified; in sign-in mode
            // onSocialSuccess is called again with the fresh data.
            if (!signInMode) {
                view.onEmailNotVerified(userData);
            } else {
                view.onSocialSuccess(userData);
            }
        }
    };

    /**
     * Handles the result of updateUserData. The data is saved to both stores before the view is
     * notified.
     */
    private Observer<UserData> signupObserver = new RxObserver<UserData>() {

        @Override
        public void onFailure(Throwable e) {
            handleError(e);
        }

        @Override
        public void onResult(UserData userData) {
            preferences.saveUserData(userData);
            userStore.postUserData(userData);
            view.onSignUpCompleted(userData);
        }
    };

    private void handleError(Throwable e) {
        BackendError backendError = BackendErrors.toBackendError(e);
        // Errors that the backend mapper recognizes are shown to the view; anything else just ends
        // the flow through onFinished.
        if (backendError != null) {
            view.onBackendError(backendError);
        } else {
            view.onFinished();
        }
    }

    private void requestUser(boolean signInMode) {
        this.signInMode = signInMode;
        boolean tokenHasExpired = preferences.isLoadingExpired();
        // In sign-in mode the stored user is shown at once, and the backend is only asked again
        // when the stored data has expired; after cancellation it is always fetched.
        if (signInMode) {
            view.onSocialSuccess(preferences.getUserData());
        }
        if (!signInMode || tokenHasExpired) {
            backend.getUserData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginObserver);
        }
    }

    @Override
    public void onStarted() {
        requestUser(true);
    }

    @Override
    public void onSuccess(UserData userData) {
        UserRequest userRequest = new UserRequest();
        userRequest.setUserData(userData);
        // The country code is only set when a phone code was chosen; otherwise the request carries
        // just the user data.
        if (userData.getPhoneCode() != null) {
            userRequest.setCountryCode(userData.getPhoneCode().getCountryCode());
        }

        backend.updateUserData(userRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signupObserver);
    }

    @Override
    public void onCancelled() {
        requestUser(false);
    }

}
