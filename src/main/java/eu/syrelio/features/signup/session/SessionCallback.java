/*
 * Reports how a session request ended: backend error, success, or another failure.
 */
package eu.syrelio.features.signup.session;

import eu.syrelio.api.model.BackendError;

public interface SessionCallback {

    void onError(BackendError error);

    void onSuccess();

    void onFinished();
}
