/*
 * Drives one payment process against the taxi backend and feeds each step to the PayingView.
 * startPayment creates the process and then starts polling its state. Each poll result goes
 * through handlePaymentState, which updates the view only when the state name changes and
 * schedules the next poll using the server's interval. A found state loads the process and its
 * payment methods; a completed state ends polling and runs finishPayment, which loads the payment
 * and then the order. processResult must be set by startPayment before any method that reads its
 * id, and every response is handled on the main thread.
 */
package eu.syrelio.features.payment.paying;

import android.text.TextUtils;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.api.model.payment.process.PaymentProcessAction;
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods;
import eu.syrelio.api.model.payment.process.PaymentProcessResult;
import eu.syrelio.api.model.payment.process.PaymentProcessState;
import eu.syrelio.api.model.payment.process.RestAmount;
import eu.syrelio.common.RxObserver;
import eu.syrelio.common.factories.PaymentRequestStore;
import eu.syrelio.features.payment.addpaymentmethod.list.PaymentMethodFilterKt;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import timber.log.Timber;

public class PayingPresenter implements PayingContract {

    private final PayingView view;
    private final TaxiApi api;
    /**
     * Receives the process id as payment reference and the registered payment methods, and is
     * reset through resetPaymentRequest.
     */
    private PaymentRequestStore flow;

    private PaymentInfo selectedMethod;
    /**
     * Name of the last handled state; a poll only updates most views when its state name differs
     * from this.
     */
    private String lastStateName;

    /**
     * Seconds before the next state poll, taken from the server's poll interval; it starts at 0,
     * so a failed poll before any success retries at once.
     */
    private int retryDelay;
    /**
     * Amount of the current process, reused by reloadPaymentMethods and by the retry after a
     * failed method request.
     */
    private double amount;

    /**
     * Both start disposed, so stop and the dispose-before-replace steps work before any request
     * has run.
     */
    private Disposable pollDisposable = Disposables.disposed();
    private Disposable finishDisposable = Disposables.disposed();
    private PaymentProcessResult processResult;
    private PaymentProcessAction lastAction;
    private PaymentProcessState currentState;
    private Order order;
    /**
     * Set by restartPayment so that a successful cancel starts a new process instead of closing
     * the view.
     */
    private boolean finishPending;
    /**
     * Set once a rest amount is shown and not cleared here, so later order results of this
     * presenter only show driver info.
     */
    private boolean restAmountPaid;
    /**
     * Emits on skipWaiting; a PublishRelay keeps no value, so a signal sent before finishPayment
     * subscribes is lost.
     */
    private PublishRelay<Unit> finishSignal = PublishRelay.create();

    public PayingPresenter(PayingView view, TaxiApi taxiApi, PaymentRequestStore flow) {
        this.view = view;
        this.api = taxiApi;
        this.flow = flow;
    }

    @Override
    public void setPaymentInfo(PaymentInfo selectedMethod) {
        this.selectedMethod = selectedMethod;
    }

    @Override
    public void startPolling() {
        // Needs processResult to be set, because the poll reads its id.
        pollPaymentState(0);
    }

    @Override
    public void showOrderResult() {
        // Only an order stored by finishPayment counts; without one, or while it is unfinished,
        // the last polled state is shown.
        if (order != null && order.isFinished()) {
            view.showOrder(order);

            if (order.hasDriver()) {
                PaymentInfo info = PaymentInfo.fromOrder(order);
                DriverInfo driverInfo = info.getDriverInfo();
                view.showDriverInfo(driverInfo);
            }
        } else {
            view.showPaymentResult(currentState);
        }
    }

    @Override
    public void startPayment() {
        api
            .createPaymentProcess()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(processResultObserver);
    }

    private Observer<PaymentProcessResult> processResultObserver = new RxObserver<PaymentProcessResult>() {
        @Override
        public void onFailure(Throwable error) {
            BackendError err = BackendErrors.toBackendError(error);
            if (err != null) {
                view.showBackendError(err);
            } else {
                // Any failure that is not a backend error repeats the request at once, with no
                // delay and no limit.
                startPayment();
            }
        }

        @Override
        public void onSuccess(PaymentProcessResult paymentProcessResult) {
            processResult = paymentProcessResult;
            // The id goes into the shared request store, and the first state poll runs without
            // delay.
            flow.setPaymentReference(processResult.getId());
            pollPaymentState(0);
        }
    };

    @Override
    public void stop() {
        // Only the local poll and finish chains end; the process on the server is not cancelled.
        pollDisposable.dispose();
        finishDisposable.dispose();
    }

    @Override
    public void cancelPayment() {
        // Without a created process there is nothing to cancel on the server.
        if (processResult == null) {
            view.close();
        } else {
            api
                .cancelPaymentProcess(processResult.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // A pending restart consumes the flag and creates a fresh process; a failed
                    // cancel always closes.
                    if (finishPending) {
                        finishPending = false;
                        startPayment();
                    } else {
                        view.close();
                    }
                }, throwable -> {
                    view.close();
                });
        }
    }

    @Override
    public void selectPaymentProcess(PaymentProcess paymentProcess) {
        amount = paymentProcess.getAmount();
        requestPaymentMethods(amount);
        // Uses the same fixed name that processObserver sets after loading a process, so a polled
        // state with that name is not treated as new.
        lastStateName = "ZAHLUNG_GEFUNDEN";
        view.showPaymentProcess(paymentProcess);
    }

    @Override
    public void restartPayment() {
        finishPending = true;
        cancelPayment();
    }

    @Override
    public void reloadPaymentMethods() {
        requestPaymentMethods(amount);
    }

    @Override
    public void resetPaymentRequest() {
        flow.resetPaymentRequest();
    }

    @Override
    public String getPaymentProcessId() {
        // Throws if no process has been created yet.
        return processResult.getId();
    }

    @Override
    public void skipWaiting() {
        finishSignal.accept(Unit.INSTANCE);
    }

    private void watchPaymentProcess() {
        api
            .getPaymentProcess(processResult.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(processObserver);
    }

    private Observer<PaymentProcess> processObserver = new RxObserver<PaymentProcess>() {

        @Override
        public void onFailure(Throwable e) {
            // Forgets the found state, so the next poll of it loads the process again.
            lastStateName = null;
        }

        @Override
        public void onSuccess(PaymentProcess paymentProcess) {
            // Marks the loaded process as handled under that fixed name before the method request
            // starts.
            lastStateName = "ZAHLUNG_GEFUNDEN";
            view.showPaymentProcess(paymentProcess);

            amount = paymentProcess.getAmount();
            requestPaymentMethods(amount);
        }
    };

    private void requestPaymentMethods(double amount) {
        // Methods are filtered first, and the filtered list is what the view shows.
        api.getPaymentProcessPaymentMethods(processResult.getId(), amount)
           .map(PaymentMethodFilterKt::filterPaymentProcessMethods)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(methodsObserver);
    }

    private Observer<PaymentProcessPaymentMethods> methodsObserver = new RxObserver<PaymentProcessPaymentMethods>() {
        @Override
        public void onSuccess(PaymentProcessPaymentMethods paymentMethods) {
            if (paymentMethods.getMethods() != null) {
                // Only registered methods go to the store; a null list leaves the stored selection
                // unchanged.
                List<PaymentMethod> registeredMethods = new ArrayList<>();
                for (PaymentMethod method : paymentMethods.getMethods()) {
                    if (method.isRegistered()) {
                        registeredMethods.add(method);
                    }
                }
                flow.setSelectedPaymentMethods(registeredMethods);
            }
            view.showPaymentMethods(paymentMethods);
        }

        @Override
        public void onFailure(Throwable e) {
            BackendError err = BackendErrors.toBackendError(e);
            if (err != null) {
                view.showBackendError(err);
            } else {
                // Failures that are not backend errors retry at once with the current amount.
                requestPaymentMethods(amount);
            }
        }
    };

    private void pollPaymentState(int pollTimeout) {
        // Disposing first keeps at most one poll pending, so a new call replaces any scheduled
        // one.
        pollDisposable.dispose();
        // delaySubscription waits pollTimeout seconds before sending the request; on error the
        // next poll waits retryDelay, which is 0 before any successful poll.
        pollDisposable = api
            .getPaymentProcessState(processResult.getId())
            .subscribeOn(Schedulers.io())
            .delaySubscription(pollTimeout, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handlePaymentState, error -> pollPaymentState(retryDelay))
        ;
    }

    private void finishPayment() {
        // The timer starts only when finishTicks is subscribed, once the order has loaded, and
        // both sources can fire; a skip 2 seconds after loading delivers the order at 2 s and
        // again at 5 s.
        Observable<Unit> finishTicks = finishSignal.mergeWith(Observable.timer(5, TimeUnit.SECONDS).map(ticks -> Unit.INSTANCE));
        // Disposing the previous chain keeps only one finish in progress.
        finishDisposable.dispose();
        finishDisposable = api
            .getPayment(processResult.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(paymentResult -> {
                RestAmount restAmount = paymentResult.getRestAmount();
                // A positive rest amount is shown, and the order is still loaded afterwards so
                // driver info can follow.
                if (restAmount != null && restAmount.getAmount() > 0) {
                    view.showRestAmount(paymentResult.getTransaction(), restAmount, paymentResult.getOrderId());
                    restAmountPaid = true;
                } else if (selectedMethod == null && TextUtils.isEmpty(paymentResult.getOrderId())) {
                    view.showPaymentResult(currentState);
                    return Observable.empty();
                }

                String orderId;
                // The order id from the payment result wins over the selected method's; with
                // neither, the chain completes without showing anything more.
                if (!TextUtils.isEmpty(paymentResult.getOrderId())) {
                    orderId = paymentResult.getOrderId();
                } else if (selectedMethod != null && !TextUtils.isEmpty(selectedMethod.getOrderId())) {
                    orderId = selectedMethod.getOrderId();
                } else {
                    return Observable.empty();
                }

                // Passes a fixed pipe-separated field list along with the order id.
                return api
                    .getOrder(orderId, "FAHRERFAHRZEUG|DYNAMISCH|STATUS|ZAHLUNG|FAHRTSTRECKE")
                    .subscribeOn(Schedulers.io());
            })
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(order -> {
                // Progress stays visible until a finish tick releases the order.
                view.showProgress();

                return finishTicks.map(new OrderPassThrough(order));

            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(order -> {
                // Stored so showOrderResult can show it later.
                PayingPresenter.this.order = order;

                if (restAmountPaid) {
                    PaymentInfo info = PaymentInfo.fromOrder(order);
                    DriverInfo driverInfo = info.getDriverInfo();
                    view.showDriverInfo(driverInfo);
                } else {
                    if (order.isFinished()) {
                        view.showOrder(order);
                    } else {
                        view.showPaymentResult(currentState);
                    }
                }
            }, error -> {
                // A failure anywhere in the payment or order chain is logged, reported and falls
                // back to the last polled state.
                Timber.e(error);
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Finish Payment failed", error));
                view.showPaymentResult(currentState);
            });
    }

    private void handlePaymentState(PaymentProcessState paymentState) {
        // Interval and state are stored first, so retries and result views use the latest values.
        this.retryDelay = paymentState.getPollInterval();
        this.currentState = paymentState;

        // getState must not be null, because isNewState calls equals on it.
        boolean inState = isNewState(paymentState.getState());

        if (paymentState.isSearching()) {
            if (inState) {
                view.showSearching(paymentState);
            }
        } else if (paymentState.isPending()) {
            if (inState) {
                view.showPending(paymentState);
            }
            // Falls back to five seconds when the server sends 0 or less.
            retryDelay = retryDelay > 0 ? retryDelay : 5;
        } else if (paymentState.isCancelled()) {
            if (inState) {
                view.showCancelled(paymentState);
            }
        } else if (paymentState.isFailed()) {
            if (inState) {
                view.showFailed(paymentState);
            }
        } else if (paymentState.isActionRequired()) {
            // Action-required is shown on every poll, but the action itself only when it differs
            // from the last one by equals.
            view.showActionRequired(paymentState);

            retryDelay = retryDelay > 0 ? retryDelay : 5;
            PaymentProcessAction action = paymentState.getAction();
            if (action != null && !action.equals(lastAction)) {
                lastAction = action;
                view.showAction(action);
            }
        } else if (paymentState.isCompleted()) {
            if (inState) {
                view.showCompleted(paymentState);
                finishPayment();
            }
            // Polling ends here without scheduling another request, and lastStateName keeps its
            // previous value.
            return;
        } else if (paymentState.isPaymentFound()) {
            Timber.d("handlePaymentProcessState: " + lastStateName + " - " + paymentState.getState());

            if (inState) {
                // The process is loaded only when this state is new.
                watchPaymentProcess();
            }
        }

        // The next poll is scheduled before lastStateName is updated; its result is handled later
        // on the main thread, so it sees the new name.
        pollPaymentState(retryDelay);
        lastStateName = paymentState.getState();
    }

    private boolean isNewState(String inState) {
        return !inState.equals(lastStateName);
    }
}
