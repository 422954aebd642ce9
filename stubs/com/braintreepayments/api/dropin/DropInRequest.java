// Stand-in for Braintree Drop-in UI (com.braintreepayments.api:drop-in, not served): the request
// that starts the drop-in screen. Its intent opens the stand-in DropInActivity.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.ThreeDSecureRequest;

public class DropInRequest implements Parcelable {
    public static final String EXTRA_CHECKOUT_REQUEST = "com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST";

    private String authorization;
    private boolean requestThreeDSecureVerification;
    private ThreeDSecureRequest threeDSecureRequest;

    public DropInRequest() {
    }

    public DropInRequest clientToken(String clientToken) {
        authorization = clientToken;
        return this;
    }

    public DropInRequest requestThreeDSecureVerification(boolean requestThreeDSecure) {
        requestThreeDSecureVerification = requestThreeDSecure;
        return this;
    }

    public DropInRequest threeDSecureRequest(ThreeDSecureRequest request) {
        threeDSecureRequest = request;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra(EXTRA_CHECKOUT_REQUEST, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorization);
        dest.writeByte(requestThreeDSecureVerification ? (byte) 1 : (byte) 0);
        // This stub parcels only these three settings because it has no others, while the
        // library's request also carries options such as whether device data is collected.
        dest.writeParcelable(threeDSecureRequest, flags);
    }

    protected DropInRequest(Parcel in) {
        authorization = in.readString();
        requestThreeDSecureVerification = in.readByte() != 0;
        threeDSecureRequest = in.readParcelable(ThreeDSecureRequest.class.getClassLoader());
    }

    public static final Creator<DropInRequest> CREATOR = new Creator<DropInRequest>() {
        @Override
        public DropInRequest createFromParcel(Parcel source) {
            return new DropInRequest(source);
        }

        @Override
        public DropInRequest[] newArray(int size) {
            return new DropInRequest[size];
        }
    };
}
