// Stand-in for Braintree Drop-in UI (com.braintreepayments.api:drop-in, not served): no payment
// method can be added here, so the drop-in screen ends at once as cancelled by the user
// (RESULT_CANCELED, no result extras).
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

public class DropInActivity extends Activity {
    public static final String EXTRA_ERROR = "com.braintreepayments.api.dropin.EXTRA_ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
