package eu.syrelio.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open this app's page in the app store.
 */
public final class StoreIntents {

	private StoreIntents() {
	}

	public static Intent storeIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}
}
