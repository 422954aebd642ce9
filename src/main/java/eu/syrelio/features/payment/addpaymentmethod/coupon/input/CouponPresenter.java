/*
 * Turns a coupon code into a create-payment-method request and reports the outcome to a
 * CouponInputView. The request carries a single input value: the coupon code under the given
 * field's name, plus the payment method type id. The call runs on the IO scheduler and its result
 * is delivered on the Android main thread. The subscription is kept so destroy can drop it once
 * the view is gone.
 */
package eu.syrelio.features.payment.addpaymentmethod.coupon.input;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.InputFieldValue;
import eu.syrelio.api.model.PaymentRequestInput;
import eu.syrelio.api.model.order.InputField;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.request.PaymentMethodRequest;
import eu.syrelio.common.RxObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CouponPresenter implements CouponSubmitter {
    private CouponInputView view;

    private TaxiApi backendClient;
    private Disposable pendingRequest;
    /**
     * Shared by every submission. Failures are first mapped with BackendErrors.toBackendError, and
     * a null result means the failure carried no backend error.
     */
    private Observer<PaymentMethodPostResult> submitObserver=new RxObserver<PaymentMethodPostResult>() {
        @Override public void onError(Throwable e) {
            final BackendError backendError = BackendErrors.toBackendError(e);
            if(backendError!=null){
                // Backend error code 14 sends the user to sign-in, and any other backend error
                // goes to showError2. For example, an error with code 3 is shown, not redirected.
                if(backendError.getCode() == 14){
                    view.navigateToSignIn();
                }else{
                    view.showError2(backendError);
                }
            }else{
                // A failure with no backend error is reported through hideLoading. In
                // NewCouponFragment that shows a connection-error dialog and re-enables
                // submitting.
                view.hideLoading();
            }
        }

        @Override public void onNext(PaymentMethodPostResult paymentMethodPostResult) {
            view.onCouponAdded(paymentMethodPostResult);
        }
    };

    public CouponPresenter(CouponInputView view, TaxiApi backendClient) {
        this.view=view;
        this.backendClient=backendClient;
    }

    @Override
    public void submitCoupon(String paymentMethodTypeId, InputField inputField, String couponCode) {
        final PaymentMethodRequest paymentMethodRequest =new PaymentMethodRequest();
        final List<InputFieldValue> inputValues= new ArrayList<>();
        final InputFieldValue couponValue =new InputFieldValue(inputField.getName(), couponCode);
        inputValues.add(couponValue);

        final PaymentRequestInput paymentRequestInput =new PaymentRequestInput();
        paymentRequestInput.setValues(inputValues);
        paymentMethodRequest.setInput(paymentRequestInput);
        paymentMethodRequest.setPaymentMethodTypeId(paymentMethodTypeId);

        // observeOn(main) lets the view callbacks touch widgets. doOnSubscribe stores the
        // Disposable before any result can arrive, so destroy can cancel a request that is still
        // in flight.
        backendClient.createPaymentMethod(paymentMethodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> pendingRequest = d)
                .subscribe(submitObserver);


    }

    @Override
    public void destroy() {
        // The field is null when no coupon has been submitted yet.
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
    }

}
