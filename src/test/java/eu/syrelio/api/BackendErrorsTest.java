/*
 * Drives the app's AccountApi into three failure cases against the test backend and checks the
 * code, message and HTTP status that BackendErrors.toBackendError reads from each error. Each test
 * first makes one call succeed, a registration or a status check, so that the failure comes from
 * the server's answer and not from the setup.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.RetrofitException;
import eu.syrelio.api.model.BackendError;

/** A backend error body reaches the caller as RetrofitException with the BackendError read from it. */
public class BackendErrorsTest extends BackendApiTest {

    @Test
    public void wrongPasswordGivesTheServersCodeAndMessage() {
        register("anna@example.com", "secret1", "Anna");
        // ignoreElements turns the login stream into a Completable so errorOf can block on it; the
        // cast below expects the error to be a RetrofitException.
        Throwable error = errorOf(accountApi.loginWithFms(true, auth("anna@example.com", "wrong")).ignoreElements());

        assertEquals(RetrofitException.Kind.HTTP, ((RetrofitException) error).getKind());
        BackendError backendError = BackendErrors.toBackendError(error);
        assertEquals(4010, backendError.getCode());
        assertEquals("E-mail or password wrong", backendError.getMessage());
        assertEquals(401, backendError.getStatusCode());
    }

    @Test
    public void blockedServerAnswersTheStatusCheckWith403() {
        // This first status check has to pass, so the 403 below comes from block and not from the
        // server's initial state.
        accountApi.checkServerStatus().blockingAwait();
        backend.block("This app version is blocked");

        BackendError error = BackendErrors.toBackendError(errorOf(accountApi.checkServerStatus()));
        assertEquals(403, error.getStatusCode());
        assertEquals(403, error.getCode());
        assertEquals("This app version is blocked", error.getMessage());
    }

    @Test
    public void secondRegistrationOfAnEmailIsRefused() {
        register("anna@example.com", "secret1", "Anna");
        Throwable error = null;
        try {
            // The address differs from the first one only in case and is still refused;
            // blockingFirst inside register rethrows the failure as a RuntimeException.
            register("ANNA@example.com", "other", "Anna");
        } catch (RuntimeException e) {
            error = e;
        }
        assertEquals(409, BackendErrors.toBackendError(error).getStatusCode());
    }
}
