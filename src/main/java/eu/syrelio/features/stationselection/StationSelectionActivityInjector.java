/*
 * Static setters that each assign one StationSelectionActivity field. injectPresenter takes
 * StationSelectionPreferences and fills preferences. injectNavigator takes a UserLocationTracker.
 */
package eu.syrelio.features.stationselection;

import eu.syrelio.features.maps.PermissionChecker;
import eu.syrelio.features.maps.UserLocationTracker;

public final class StationSelectionActivityInjector {
	public static void injectMapsHelper(StationSelectionActivity activity, PermissionChecker mapsHelper) {
		activity.mapsHelper = mapsHelper;
	}

	public static void injectPresenter(StationSelectionActivity activity, StationSelectionPreferences presenter) {
		activity.preferences = presenter;
	}

	public static void injectNavigator(StationSelectionActivity activity, UserLocationTracker navigator) {
		activity.navigator = navigator;
	}
}
