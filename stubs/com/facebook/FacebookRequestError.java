// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): the error of a Graph request.
package com.facebook;

public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
