package eu.syrelio.features.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.TaxiBackendStandIn;
import eu.syrelio.AppRun;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs the app from its start against the backend stand-in, as AppRun does, and also hands the
 * result of an activity started for a result back to the activity that started it. The tests of
 * the account jobs extend it (they use LazyApplication, so the preference file is written before
 * Robolectric creates App).
 */
public abstract class AccountFlowTest {
    /** A started activity with the activity that started it for a result, if any. */
    private static final class Started {
        final Activity activity;
        final Activity caller;
        final int requestCode;

        Started(Activity activity, Activity caller, int requestCode) {
            this.activity = activity;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    protected TaxiBackendStandIn backend;
    protected Activity shown;
    private final Deque<Started> stack = new ArrayDeque<>();

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Registers a user with e-mail and password at the stand-in, as another device of the user
     * did before and then logged out, and follows the link of the confirmation mail.
     */
    protected void registerElsewhere(String email, String password) throws Exception {
        HttpURLConnection connection = post("users", null, null);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"deviceInfo\":{\"deviceId\":\"other-device\"},\"userData\":{\"email\":\"" + email
                    + "\",\"password\":\"" + password + "\",\"firstName\":\"Eva\",\"lastName\":\"Berger\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) throw new IllegalStateException("register: " + connection.getResponseCode());
        String session = connection.getHeaderField("MBAPPTOKEN");
        connection.disconnect();
        HttpURLConnection logout = post("users/logout", backend.findByEmail(email).userId, session);
        if (logout.getResponseCode() != 200) throw new IllegalStateException("logout: " + logout.getResponseCode());
        logout.disconnect();
        backend.verifyEmail(email);
    }

    /** Signs the user in at the stand-in as another device does and returns that device's session. */
    protected String signInElsewhere(String email, String password) throws Exception {
        HttpURLConnection connection = post("users/login?createSession=true", null, null);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) throw new IllegalStateException("sign-in: " + connection.getResponseCode());
        String session = connection.getHeaderField("MBAPPTOKEN");
        connection.disconnect();
        return session;
    }

    private HttpURLConnection post(String path, String account, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (account != null) connection.setRequestProperty("MBACCOUNT", account);
        if (session != null) connection.setRequestProperty("MBAPPTOKEN", session);
        return connection;
    }

    /**
     * From now on records each error that reaches RxJavaPlugins' error handler (the app's
     * RxErrorHandler, which hands it to the uncaught-exception handler: a crash on a device) and
     * passes it on to that handler.
     */
    protected static List<Throwable> recordRxErrors() {
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        Consumer<? super Throwable> appHandler = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(error -> {
            errors.add(error);
            appHandler.accept(error);
        });
        return errors;
    }

    /** The message of the dialog shown last. */
    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Opens the map's side menu with the toolbar's navigation button and returns the view of the
     * menu entry with this title (the view that takes the click).
     */
    protected static View drawerEntry(Activity maps, int title) {
        Toolbar toolbar = maps.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle();
        ArrayList<View> found = new ArrayList<>();
        maps.findViewById(R.id.navigationView).findViewsWithText(found, maps.getString(title), View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        return entry;
    }

    /** Signs the user in on the welcome screen's sign-in form and returns the screen then shown. */
    protected Activity signIn(String email, String password) {
        Activity form = click(launch().findViewById(R.id.btSignIn));
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etPassword)).setText(password);
        return click(form.findViewById(R.id.btLogin));
    }

    /** Creates App, launches the launcher activity and follows what it starts. */
    protected Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens an activity with the intent (as the launcher or a link does) and follows what it starts. */
    protected Activity open(Intent intent) {
        stack.push(new Started(create(intent), null, -1));
        return follow();
    }

    /** Clicks the view, lets the app work, and follows what it starts or finishes. */
    protected Activity click(View view) {
        view.performClick();
        settle();
        return follow();
    }

    /**
     * Follows started activities; when the top activity finishes, its result goes back to the
     * activity that started it for one, which is then shown again.
     */
    protected Activity follow() {
        for (int i = 0; i < 20; i++) {
            Activity top = stack.peek().activity;
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                Intent intent = next.intent;
                if (intent.getComponent() == null) {
                    // An intent the manifest routes (a page's redirect); a singleTop screen on
                    // top gets it itself.
                    ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
                    Activity open = openActivity();
                    if (target.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && next.requestCode < 0
                            && open != null && open.getClass().getName().equals(target.name)) {
                        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, intent);
                        settle();
                        continue;
                    }
                    intent = new Intent(intent).setClassName(target.packageName, target.name);
                }
                // A singleTop screen that starts itself gets the intent itself.
                if (next.requestCode < 0 && !top.isFinishing() && intent.getComponent().getClassName().equals(top.getClass().getName())
                        && top.getPackageManager().resolveActivity(intent, 0).activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(top, intent);
                    settle();
                    continue;
                }
                stack.push(new Started(create(intent), top, next.requestCode));
                continue;
            }
            if (top.isFinishing() && stack.size() > 1) {
                Started done = stack.pop();
                if (done.caller != null && done.requestCode >= 0 && !done.caller.isFinishing()) {
                    shadowOf(done.caller).callOnActivityResult(done.requestCode,
                            shadowOf(done.activity).getResultCode(), shadowOf(done.activity).getResultIntent());
                    settle();
                }
                continue;
            }
            break;
        }
        shown = stack.peek().activity;
        return shown;
    }

    /** The activity on top that is not finishing, if any. */
    private Activity openActivity() {
        for (Started started : stack) {
            if (!started.activity.isFinishing()) return started.activity;
        }
        return null;
    }

    private static Activity create(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen is destroyed before the main thread runs anything that the answer to the request
     * (method and path) posts; then the answer is awaited and the main thread runs what it posted.
     */
    protected void destroyBeforeTheAnswer(Activity screen, String method, String path) throws InterruptedException {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
        for (int i = 0; i < 40 && backend.received(method, path).isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(200);
        settle();
    }

    protected static void settle() {
        AppRun.settle();
    }
}
