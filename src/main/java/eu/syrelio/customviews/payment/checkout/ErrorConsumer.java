/*
 * Error handler for RxJava streams in the payment checkout: each Throwable is logged with Timber,
 * then converted to a BackendError where possible and routed to the presenter's view.
 */
package eu.syrelio.customviews.payment.checkout;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.model.BackendError;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {

    final PaymentCheckoutPresenter presenter;

    public ErrorConsumer(PaymentCheckoutPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable error) {

        timber.log.Timber.e(error);

        BackendError coded = BackendErrors.toBackendError(error);
        // A null from toBackendError means no backend error could be derived; the view is then
        // switched to its loading state instead of showing an error.
        if (coded != null) {
            PaymentCheckoutPresenter.getView(this.presenter).showBackendError(coded);
        } else {
            PaymentCheckoutPresenter.getView(this.presenter).showLoading();
        }
    }
}
