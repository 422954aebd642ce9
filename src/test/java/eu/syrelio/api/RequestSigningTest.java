/*
 * Recomputes the MBSIGNATURE header of two login requests and compares it with what the backend
 * received, so any change in what the app hashes fails this test. A wrong password and then the
 * right one give two POSTs to users/login with different bodies.
 */
package eu.syrelio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

import backend.TaxiBackendStandIn.Received;

/** The app signs each backend request: MBSIGNATURE over the message headers, the body and the key. */
public class RequestSigningTest extends BackendApiTest {

    @Test
    public void signatureIsSentAndChangesWithTheBody() throws Exception {
        register("anna@example.com", "secret1", "Anna");
        errorOf(accountApi.loginWithFms(false, auth("anna@example.com", "wrong")).ignoreElements());
        accountApi.loginWithFms(false, auth("anna@example.com", "secret1")).blockingFirst();

        List<Received> logins = backend.received("POST", "users/login");
        // The wrong-password attempt also reaches the server, so both attempts are counted here.
        assertEquals(2, logins.size());
        assertNotNull(logins.get(0).header("MBSIGNATURE"));
        assertNotEquals(logins.get(0).body, logins.get(1).body);
        assertNotEquals(logins.get(0).header("MBSIGNATURE"), logins.get(1).header("MBSIGNATURE"));
        for (Received login : logins) assertEquals(expectedSignature(login), login.header("MBSIGNATURE"));
    }

    /** SHA-256 over MBMSGID, MBVERSION, MBZENTRALE, User-Agent (those sent), the body and the default key. */
    private static String expectedSignature(Received request) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The digest takes the headers in this fixed order; a header the request lacks is skipped,
        // not hashed as an empty value.
        for (String name : new String[] {"MBMSGID", "MBVERSION", "MBZENTRALE", "User-Agent"}) {
            String value = request.header(name);
            if (value != null) digest.update(value.getBytes(StandardCharsets.UTF_8));
        }
        digest.update(request.body.getBytes(StandardCharsets.UTF_8));
        // The key's bytes come last, after the body, and the result is the standard Base64 of the
        // 32-byte SHA-256 digest.
        digest.update("YOUR_REQUEST_SIGNING_KEY".getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest.digest());
    }
}
