/*
 * ViewModel holding one MutableLiveData of OpenUrlResult events; its getter returns the mutable
 * instance, so callers can both post and observe.
 */
package eu.syrelio.features.payment.actions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PaymentActionsViewModel extends ViewModel {
    private final MutableLiveData<OpenUrlResult> events = new MutableLiveData<>();

    public final MutableLiveData<OpenUrlResult> getEvents() {
        return events;
    }
}
