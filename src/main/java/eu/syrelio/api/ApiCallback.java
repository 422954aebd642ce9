/*
 * Callback that reports either completion or a BackendError.
 */
package eu.syrelio.api;

import eu.syrelio.api.model.BackendError;

public interface ApiCallback {
	void onComplete();
	void onError(final BackendError error);
}
