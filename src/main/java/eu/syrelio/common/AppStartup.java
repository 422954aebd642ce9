package eu.syrelio.common;

import eu.syrelio.App;

/**
 * Start-up step that App runs after the branding and dialing-code repositories are prepared and
 * before device info and tracking are set up. All start-up work the app has is done by App itself,
 * so nothing is left to do here.
 */
public final class AppStartup {

	private AppStartup() {
	}

	public static void start(App app) {
	}
}
