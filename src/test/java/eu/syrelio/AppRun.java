package eu.syrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.TaxiBackendStandIn;

/**
 * Runs the app as the device would: the backend stand-in is started, the app's base-URL
 * preference points at it before Robolectric creates App from the manifest (the tests use
 * LazyApplication), then the launcher activity starts and the activities it starts follow.
 */
public final class AppRun {
    final TaxiBackendStandIn backend;
    Activity shown;

    public static final String PACKAGE = "at.austrosoft.t4me.MB_DTMTaxi";

    AppRun() throws IOException {
        backend = startBackend();
    }

    /**
     * Starts the backend stand-in and points the app's base-URL preference at it, before
     * Robolectric creates App (the tests use LazyApplication).
     */
    public static TaxiBackendStandIn startBackend() throws IOException {
        TaxiBackendStandIn backend = new TaxiBackendStandIn().start();
        // The app is not created yet, so the preference is written as the file that its default
        // SharedPreferences read, in the data folder that Robolectric gives the package.
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve(PACKAGE + "_preferences.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map>\n    <string name=\"pref_base_url\">" + backend.url() + "</string>\n</map>\n")
                .getBytes(StandardCharsets.UTF_8));
        return backend;
    }

    /** Creates App and launches the launcher activity; returns the activity then shown. */
    Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the activity of the intent and follows the activities it starts in turn. */
    Activity start(Intent intent) {
        shown = create(intent);
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            shown = create(next);
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private Activity create(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the background calls to the backend finish and the main thread run what they posted. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a PNG of what the activity shows. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    void close() {
        backend.stop();
    }
}
