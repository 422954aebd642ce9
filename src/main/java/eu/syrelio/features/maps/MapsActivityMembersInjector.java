/*
 * Static setters that each write one injected dependency straight into a field of an existing
 * MapsActivity. The field written is chosen by the parameter's type, so pick a method by what it
 * takes. No method checks for null or relies on another one, so they may run in any order. A
 * repeated call just overwrites the field, and the activity sees a value only once its setter has
 * run.
 */
package eu.syrelio.features.maps;

import eu.syrelio.common.brandingconfig.BrandingConfig;
import eu.syrelio.common.validation.InternetConnection;
import eu.syrelio.features.map.MapFeature;
import eu.syrelio.features.maps.camera.CameraTargetController;
import eu.syrelio.features.maps.initialization.AppInitializer;
import eu.syrelio.features.maps.deeplink.ReferralTracker;
import eu.syrelio.injection2.UserSessionManager;

public final class MapsActivityMembersInjector {

    public static void injectBrandingConfig(MapsActivity instance, BrandingConfig brandingConfig) {
        instance.brandingConfig = brandingConfig;
    }

    public static void injectPreferences(MapsActivity instance, InternetConnection internetConnection) {
        instance.internetConnection = internetConnection;
    }

    public static void injectMapFeature(MapsActivity instance, MapFeature mapFeature) {
        instance.mapFeature = mapFeature;
    }

    public static void injectCameraController(MapsActivity instance,
                                              CameraTargetController cameraTargetController) {
        instance.cameraTargetController = cameraTargetController;
    }

    public static void injectOrderModel(MapsActivity instance, MapSettingsBinder settingsBinder) {
        instance.settingsBinder = settingsBinder;
    }

    public static void injectNavigator(MapsActivity instance,
                                       HeaderPresenterFactory headerPresenterFactory) {
        instance.headerPresenterFactory = headerPresenterFactory;
    }

    public static void injectViewState(MapsActivity instance, MapOverlayTracker mapOverlayTracker) {
        instance.mapOverlayTracker = mapOverlayTracker;
    }

    public static void injectPresenter(MapsActivity instance, PermissionChecker permissionChecker) {
        instance.permissionChecker = permissionChecker;
    }

    public static void injectViewModel(MapsActivity instance,
                                       ReferralTracker referralTracker) {
        instance.referralTracker = referralTracker;
    }

    public static void injectInitializer(MapsActivity instance, AppInitializer appInitializer) {
        instance.appInitializer = appInitializer;
    }

    public static void injectRouter(MapsActivity instance, UserMapIntentHandler userMapIntentHandler) {
        instance.userMapIntentHandler = userMapIntentHandler;
    }

    public static void injectSettings(MapsActivity instance, UserSessionManager userSessionManager) {
        instance.userSessionManager = userSessionManager;
    }
}
