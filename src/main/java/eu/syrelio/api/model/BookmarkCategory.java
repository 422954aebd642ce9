/*
 * Models a bookmark category that Moshi reads from the JSON fields id, name, icon and type. It
 * also supplies a shared "other" category that is built in code rather than parsed.
 */
package eu.syrelio.api.model;

import android.content.Context;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.squareup.moshi.Json;

public class BookmarkCategory {
	private static BookmarkCategory OTHER;
	public static final String BOOKMARK_OTHER_ID = "0";

	/**
	 * The fallback is built on the first call and then cached in a static field, so its name stays
	 * in the language of the first context passed, even after a locale change.
	 */
	public static BookmarkCategory getOther(Context context) {
		if (OTHER == null) {
			OTHER = new BookmarkCategory();
			OTHER.setId(BOOKMARK_OTHER_ID);
			OTHER.setName(context.getString(R.string.category_type_other));
			OTHER.setIcon("icon-other-category");
		}
		return OTHER;
	}

	@Json(name = "id") private String mID;
	public String   getId() { return mID; }
	public void     setId(String id) { mID = id; }

	@Json(name = "name") private String mName;
	public String   getName() { return mName; }
	public void     setName(String name) { mName = name; }

	@Json(name = "icon") private String mIcon;
	public String   getIcon() { return mIcon; }
	public void     setIcon(String icon) { mIcon = icon; }

	@Json(name = "type") private String mType;
	/**
	 * The type field has no setter, so only JSON parsing fills it.
	 */
	public String   getType() { return mType; }
}
