/*
 * Logs the user out when onStarted is called. It calls the backend logout on the io scheduler and
 * handles the result on the main thread. On success it clears the local session and reports
 * onSuccess. On failure it maps the error to a BackendError for onError, or calls onFinished when
 * no mapping exists.
 */
package eu.syrelio.features.signup.session;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.injection2.UserSessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SessionStarter implements SessionListener {

    private final TaxiApi backend;
    private final SessionCallback listener;
    private UserSessionManager preferences;

    public SessionStarter(SessionCallback listener, App app, UserSessionManager preferences) {
        this.listener = listener;
        this.backend = app.getApiClient();
        this.preferences = preferences;
    }

    @Override
    public void onStarted() {
        backend.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSessionLoaded, this::handleError);
    }

    private void handleError(Throwable e) {
        BackendError backendError = BackendErrors.toBackendError(e);
        if (backendError != null) {
            listener.onError(backendError);
        } else {
            listener.onFinished();
        }
    }

    private void onSessionLoaded() {
        // The local session is only cleared after the backend accepted the logout, and only for
        // the user id of the current component.
        preferences.logout(preferences.getCurrentComponent().userId());
        listener.onSuccess();
    }
}
