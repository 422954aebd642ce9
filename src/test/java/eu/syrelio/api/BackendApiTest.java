package eu.syrelio.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;


import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.TaxiBackendStandIn;
import eu.syrelio.AppRun;
import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.model.signup.SignUpData;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.password.AuthRequest;
import io.reactivex.Completable;

/**
 * Base of the API tests: starts the backend stand-in, points the app's base-URL preference at it
 * before Robolectric creates App (as AppRun does), and gives the app's own AccountApi.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class BackendApiTest {
    protected TaxiBackendStandIn backend;
    protected App app;
    protected AccountApi accountApi;

    @Before
    public void startBackendAndApp() throws IOException {
        backend = AppRun.startBackend();
        app = (App) RuntimeEnvironment.getApplication();
        accountApi = app.appComponent.getAuthService();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Registers a user through the app's AccountApi and returns the user data the server sent. */
    protected UserData register(String email, String password, String firstName) {
        UserData data = new UserData();
        data.setFirstName(firstName);
        data.setLastName("Tester");
        data.setPassword(password);
        SignUpData signUp = new SignUpData();
        signUp.setDeviceInfo(app.getDeviceInfo());
        signUp.setUserData(data);
        signUp.setEmail(email);
        return accountApi.registerUser(signUp).blockingFirst().getUser();
    }

    protected static AuthRequest auth(String email, String password) {
        AuthRequest request = new AuthRequest();
        request.setEmail(email);
        request.setPassword(password);
        return request;
    }

    /** The error the call failed with; fails the test if it completed. */
    protected static Throwable errorOf(Completable call) {
        Throwable error = call.blockingGet();
        if (error == null) fail("call succeeded");
        return error;
    }

    protected static void settle() {
        AppRun.settle();
    }

    /** The last request the stand-in received for the path. */
    protected TaxiBackendStandIn.Received last(String method, String path) {
        List<TaxiBackendStandIn.Received> requests = backend.received(method, path);
        assertNotNull(method + " " + path + " not received", requests.isEmpty() ? null : requests);
        return requests.get(requests.size() - 1);
    }
}
