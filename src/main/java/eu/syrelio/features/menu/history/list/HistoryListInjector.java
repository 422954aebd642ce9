/*
 * Stores the given AccessVerification in the activity's verification field.
 */
package eu.syrelio.features.menu.history.list;

public final class HistoryListInjector {

	public static void setPresenter(HistoryListActivity activity, AccessVerification verification) {
		activity.verification = verification;
	}
}
