/*
 * Connects the SMS code view to the backend and to the SMS code reader. Request and submit calls
 * run on the IO scheduler, deliver on the main thread, and are held in the `requests` composite so
 * destroy() can drop them. The reader subscription is held apart in `subscription`, so pause and
 * resume can stop and restart it without touching backend calls. A failure that maps to a
 * BackendError is shown as a dialog; any other failure is shown as a connection error.
 */
package eu.syrelio.features.login.smscode;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.RequestVerificationData;
import eu.syrelio.api.model.signup.SubmitVerificationData;
import eu.syrelio.common.RxUtils;
import eu.syrelio.features.analytics.AnalyticsTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public class SmsCodePresenterImpl implements SmsCodePresenter {

    private SmsCodeView view;
    private TaxiApi taxiBackend;
    private SmsCodeReader smsCodeRepository;
    /**
     * Starts as an already-disposed Disposable, so dispose() before any subscribe() does nothing.
     */
    private Disposable subscription = Disposables.disposed();
    private final CompositeDisposable requests = new CompositeDisposable();

    public SmsCodePresenterImpl(SmsCodeView view, SmsCodeReader smsCodeRepository, TaxiApi taxiBackend) {
        this.view = view;
        this.smsCodeRepository = smsCodeRepository;
        this.taxiBackend = taxiBackend;
    }

    private void requestVerification(RequestVerificationData data) {
        // Success only calls RxUtils::onComplete, so the view hears about a request only when it
        // fails.
        requests.add(taxiBackend.requestVerification(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils::onComplete, error -> {

                    // A null result is treated as a connection problem.
                    BackendError backendError = BackendErrors.toBackendError(error);

                    if (backendError != null) {
                        view.showError(backendError);
                    } else {
                        view.showConnectionError();
                    }
                }));
    }


    private void submitVerification(SubmitVerificationData data) {
        requests.add(taxiBackend.submitVerification(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The analytics event is logged before the view reacts, because onSmsVerified
                    // finishes the activity.
                    AnalyticsTracker.logEvent("COMMON", "SMS_CONFIRMED");
                    view.onSmsVerified();
                }, e -> {
                    BackendError backendError = BackendErrors.toBackendError(e);

                    if (backendError != null) {
                        view.showError(backendError);
                    } else {
                        view.showConnectionError();
                    }
                }));
    }



    @Override
    public void dispose() {
        // Ends only the reader subscription; pending backend calls are left to destroy().
        subscription.dispose();
    }

    @Override
    public void destroy() {
        // clear() disposes the calls but keeps the composite usable, so later requests are still
        // tracked.
        requests.clear();
    }

    @Override
    public void requestSmsCode() {
        AnalyticsTracker.logEvent("COMMON", "SMS_REQUESTED");
        // Listening starts before the request is sent, so a reply that arrives quickly can still
        // be read.
        smsCodeRepository.startListening();

        RequestVerificationData data = new RequestVerificationData();
        data.setType("TELEFONNUMMER_VERIFIZIERUNG");
        data.setChannel("SMS");
        requestVerification(data);
    }

    @Override
    public void requestEmailCode() {
        // Unlike the SMS request, this does not start the reader.
        RequestVerificationData data = new RequestVerificationData();
        data.setType("EMAIL_VERIFIZIERUNG");
        data.setChannel("EMAIL");
        requestVerification(data);
    }

    @Override
    public void submitCode(String code) {
        SubmitVerificationData data = new SubmitVerificationData();
        data.setCode(code);
        data.setType("TELEFONNUMMER");
        submitVerification(data);
    }

    @Override
    public void subscribe() {
        // Each code from the reader triggers a reader reset before the code is written into the
        // pin field.
        subscription = smsCodeRepository.observeCodes()
                .doOnNext(defaultCode -> smsCodeRepository.reset())
                .subscribe(view::setPinText);
    }
}
