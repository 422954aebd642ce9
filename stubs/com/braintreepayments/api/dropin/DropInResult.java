// Stand-in for Braintree Drop-in UI (com.braintreepayments.api:drop-in, not served): the outcome
// of the drop-in. fetchDropInResult answers, as the real one does for a customer without a stored
// or previously used payment method, with a result that holds no nonce and no device data.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodNonce paymentMethodNonce;
    private String deviceData;

    public DropInResult() {
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public static void fetchDropInResult(AppCompatActivity activity, String authorization,
                                         DropInResultListener listener) {
        listener.onResult(new DropInResult());
    }

    public interface DropInResultListener {
        void onError(Exception exception);

        void onResult(DropInResult result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentMethodNonce, flags);
        dest.writeString(deviceData);
    }

    protected DropInResult(Parcel in) {
        paymentMethodNonce = in.readParcelable(PaymentMethodNonce.class.getClassLoader());
        deviceData = in.readString();
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel source) {
            return new DropInResult(source);
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
