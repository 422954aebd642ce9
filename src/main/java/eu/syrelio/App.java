/*
 * Boots the application process: it wraps the base context in a chosen locale and installs
 * multidex, then in onCreate it stops early if required split APKs are missing. Otherwise it
 * builds the Dagger graph, and stops again inside the ProcessPhoenix restart process. In the main
 * process it then starts date handling, logging, analytics and a remote config fetch, publishes
 * the static instance, and runs initSdks. Injection must come before initSdks and the getters,
 * because they read appComponent, storage, deviceInfoHolder, dialogManager and lifecycleCallbacks.
 * App-wide services come from appComponent, while user-scoped ones come from whatever component
 * storage holds at call time.
 */
package eu.syrelio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.processphoenix.ProcessPhoenix;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.signup.DeviceInfo;
import eu.syrelio.common.AppStartup;
import eu.syrelio.common.LocaleUtils;
import eu.syrelio.common.RxErrorHandler;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.common.brandingconfig.DialingCodesRepository;
import eu.syrelio.common.cache.CacheFactory;
import eu.syrelio.common.factories.PaymentRequestStore;
import eu.syrelio.common.logging.LogBroadcaster;
import eu.syrelio.di.app.AppComponent;
import eu.syrelio.di.app.AppComponentImpl;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.dialogs.DialogLifecycleController;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.restart.AppRestartMonitor;
import eu.syrelio.features.update.ForcedUpdateChecker;
import eu.syrelio.injection.ActivityInjection;
import eu.syrelio.injection2.UserSessionManager;
import eu.syrelio.logging.ActivityLifecycleLogger;
import eu.syrelio.logging.AdjustActivityCallbacks;
import eu.syrelio.logging.Analytics;
import eu.syrelio.logging.CrashlyticsLogger;
import eu.syrelio.services.injection.MessagingComponent;
import eu.syrelio.services.injection.MessagingComponentProvider;
import eu.syrelio.storage.AppDatabase;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

import kotlin.Unit;

public class App extends Application implements HasAndroidInjector, MessagingComponent {
	static {
		// Runs once at class load, before any App instance exists, so every later AppCompat
		// inflation can load vector drawables from resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Assigned only near the end of the main-process path in onCreate, so it stays null before
	 * that, when splits are missing and in the restart process.
	 */
	private static App instance;

	public AppComponent appComponent;

	/**
	 * Volatile so the unsynchronized first check in injectIfNeeded sees an injector published by
	 * another thread inside the synchronized block.
	 */
	volatile DispatchingInjector<Object> dispatchingInjector;

	public DialogLifecycleController dialogManager;

	public DeviceInfoProvider deviceInfoHolder;

	public ForcedUpdateChecker lifecycleCallbacks;

	public UserSessionManager storage;

	public App() {
		initNoOp();
		// Set in the constructor, before attachBaseContext and onCreate, so errors RxJava cannot
		// deliver reach RxErrorHandler from the start of the process.
		RxJavaPlugins.setErrorHandler(new RxErrorHandler());
	}

	private void initNoOp() {
	}

	@Deprecated
	public static App getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(final Context base) {
		// The context returned by LocaleUtils.localize, not base, becomes the base context, so
		// resources resolve in its locale.
		final Context loc = LocaleUtils.localize(base, "en", AppConstants.SUPPORTED_LANGUAGES);
		super.attachBaseContext(loc);

		timber.log.Timber.i("Launching in %s", loc.getResources().getConfiguration().locale);

		// Placed after super.attachBaseContext, so this application already has a base context
		// when MultiDex uses it.
		androidx.multidex.MultiDex.install(this);
	}


	@Override
	public void onCreate() {

		// stop if required split APKs are missing
		MissingSplitsManager manager = MissingSplitsManagerFactory.create(this);

		// Returning before super.onCreate also skips injection, so none of the injected fields are
		// set in this case.
		if (manager.disableAppIfMissingRequiredSplits()) {
			return;
		}

		super.onCreate();

		// Must come first, since every later step reads injected fields.
		injectIfNeeded();

		// the restart helper process needs no further setup
		if (ProcessPhoenix.isPhoenixProcess(this)) {
			// In the ProcessPhoenix helper process only injection has happened; logging, analytics
			// and the SDKs stay uninitialized.
			return;
		}

		com.jakewharton.threetenabp.AndroidThreeTen.init(this);
		eu.syrelio.common.DateUtil.setContext(this);
		setupNoOp();
		initLogging();
		AnalyticsTracker.init(this);
		Analytics.initialize(this);

		// Starts the fetch without waiting for it, so onCreate does not block on the network.
		RemoteConfigHelper.getRemoteConfigInstance().fetch();
		instance = this;
		initSdks();

		registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
	}

	private void initSdks() {
		ActivityInjection.register(this);
		// BrandingConfigRepository is prepared here, before initAdjust reads its current config to
		// get the Adjust token.
		appComponent.getStationSelection().register();
		BrandingConfigRepository.prepare(getConfigStore(), appComponent.getAuthService());
		DialingCodesRepository.prepare(getConfigStore(), appComponent.getAuthService());
		AppStartup.start(this);
		deviceInfoHolder.loadDeviceInfo();
		initAdjust();


		AppRestartMonitor restartMonitor = new AppRestartMonitor(() -> {
			// NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
			// drops the existing activities so MapsActivity opens in a fresh task.
			startActivity(new Intent(this, MapsActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			return Unit.INSTANCE;
		});
		this.dialogManager.register(this);
		restartMonitor.registerRestartCallbacks(this);
		// The injected ForcedUpdateChecker is registered last, after the dialog and restart
		// callbacks.
		this.registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	private void initAdjust() {
		// The token comes from the branding config prepared in initSdks, so this must not run
		// before that prepare call.
		String token = BrandingConfigRepository.getInstance().getCurrentConfig().getAdjust().getAndroid().getAppToken();
		Adjust.onCreate(new AdjustConfig(this, token, "production", true));
		this.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
	}

	private void setupNoOp() {
	}

	private void initLogging() {
		// Tags crash reports with the default locale current at startup.
		FirebaseCrashlytics.getInstance().setCustomKey("locale", Locale.getDefault().toString());
		LogBroadcaster.addListener(new CrashlyticsLogger());
	}

	/**
	 * Double-checked locking: the cheap unlocked check covers the common case, and the check
	 * inside the lock stops two threads from injecting twice.
	 */
	private void injectIfNeeded() {
		if (this.dispatchingInjector != null) {
			return;
		}

		synchronized (this) {
			if (this.dispatchingInjector != null) {
				return;
			}
			createInjector().inject(this);

			// inject is expected to set dispatchingInjector; if it is still null, the graph failed
			// to inject this app and startup stops here.
			if (this.dispatchingInjector == null) {
				throw new IllegalStateException(
						"The AndroidInjector returned from applicationInjector() did not inject the DaggerApplication");
			}
		}
	}

	protected AndroidInjector<App> createInjector() {
		// Database file is named "storage"; without a migration path Room recreates it and loses
		// its data, and main-thread queries are permitted.
		RoomDatabase.Builder builder = Room.databaseBuilder(
				this, AppDatabase.class, "storage");
		builder.fallbackToDestructiveMigration();
		builder.allowMainThreadQueries();
		AppDatabase db = (AppDatabase) builder.build();
		// The component receives the app twice (bindApplication and seedApp) and the database
		// built above.
		AppComponent.Builder applicationBuilder = AppComponentImpl.newBuilder();
		applicationBuilder.bindApplication(this);
		applicationBuilder.seedApp(this);
		applicationBuilder.bindDatabase(db);
		return applicationBuilder.buildComponent();
	}

	/**
	 * Returns the application's injector, injecting the application first if that has not happened yet
	 * (required by {@link HasAndroidInjector}).
	 */
	@Override
	public AndroidInjector<Object> androidInjector() {
		// Calling injectIfNeeded here means the injector is ready even if it is asked for before
		// onCreate.
		injectIfNeeded();
		return dispatchingInjector;
	}

	@Override
	public MessagingComponentProvider getServiceComponent() {
		return appComponent;
	}

	@Deprecated
	public TaxiApi getApiClient() {
		// Resolved on every call from the current session component, so callers should not keep
		// the result across session changes.
		return storage.getCurrentComponent().taxiApi();
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfoHolder.getDeviceInfo();
	}

	/**
	 * Comes from the app-wide component, unlike getAuthConfig, which returns the session
	 * component's cache factory.
	 */
	public CacheFactory getConfigStore() {
		return appComponent.getFactory();
	}

	public PaymentRequestStore getAnalytics() {
		return appComponent.getCommonStore();
	}

	public UserRepository getRepository() {
		return storage.getCurrentComponent().userRepository();
	}

	public CacheFactory getAuthConfig() {
		return storage.getCurrentComponent().cacheFactory();
	}
}
