/*
 * Looks up drawable ids by name in the app's own package. Hyphens become underscores first, so a
 * name like icon-other-category can match a valid resource name. getIdentifier returns 0 when
 * nothing matches.
 */
package eu.syrelio.common;

import android.content.Context;
import android.content.res.Resources;

public class DrawableResolver {

	private final Resources resources;
	private String packageName;

	public DrawableResolver(Context context) {
		packageName = context.getPackageName();
		resources = context.getResources();
	}

	private String toResourceName(String drawableId) {
		return drawableId.replace('-', '_');
	}

	public int getDrawableId(String name) {
		return resources.getIdentifier(toResourceName(name), "drawable", packageName);
	}

}
