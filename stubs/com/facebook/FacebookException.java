// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): an error of a Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
