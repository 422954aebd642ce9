package eu.syrelio;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (README: mvn -Pstart test): starts the backend stand-in, points the app at it,
 * lets Robolectric create App and launch the launcher activity, prints the activity shown and
 * saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        System.out.println("Backend stand-in at " + run.backend.url());
        Activity shown = run.launch();
        System.out.println("Shown: " + shown.getClass().getName());
        System.out.println("Screenshot: " + AppRun.screenshot(shown, "start").getAbsolutePath());
        run.close();
    }
}
