/*
 * Sends a pairing code for one payment process to the backend and reports the outcome to a
 * PairingView. submitCode wraps the code in a PaymentProcessPairingCode and calls
 * updatePaymentProcess with the process id given at construction. The result is observed on the
 * Android main thread, so both view callbacks run there. A returned PaymentProcess goes to
 * onPairingSuccess, and a RetrofitException's BackendError goes to showAuthError.
 */
package eu.syrelio.customviews.payment.codeinput;

import eu.syrelio.api.client.taxibackend.RetrofitException;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.PaymentProcessPairingCode;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.common.RxObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PairingCodePresenter implements CodeInputListener {

    // view that gets notified for the UI
    private final PairingView view;
    private final TaxiApi backend;

    private String paymentProcessId;

    /**
     * This one observer instance is subscribed on every submitCode call.
     */
    private Observer<PaymentProcess> observer = new RxObserver<PaymentProcess>() {

        @Override
        public void onResult(PaymentProcess process) {

            view.onPairingSuccess(process);
        }

        @Override
        public void onFailure(Throwable throwable) {

            // Only RetrofitExceptions reach the user as an auth error; other failures go to
            // Timber and nothing is shown.
            if (throwable instanceof RetrofitException) {
                handleError((RetrofitException) throwable);
            } else {
                timber.log.Timber.e(throwable);
            }
        }
    };

    public PairingCodePresenter(PairingView view, TaxiApi backend, String paymentProcessId) {

        this.view = view;
        this.backend = backend;
        this.paymentProcessId = paymentProcessId;
    }

    /**
     * Takes the backend's error payload from the HTTP failure, logs it at debug level and passes
     * it unchanged to the view.
     */
    private void handleError(RetrofitException throwable) {

        BackendError error = throwable.getBackendError();

        timber.log.Timber.d("onError: %s", error);

        view.showAuthError(error);
    }

    @Override
    public void submitCode(String code) {

        PaymentProcessPairingCode pairingCode = new PaymentProcessPairingCode();
        pairingCode.setCode(code);

        // The network call runs on the io scheduler, and observeOn moves results back to the main
        // thread because the view callbacks touch widgets and dialogs.
        backend.updatePaymentProcess(paymentProcessId, pairingCode)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
