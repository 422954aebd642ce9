/*
 * Holds the app-wide object graph. The Builder takes the App and the database, and the constructor
 * wires every binding as a Provider in initialize. The interface getters, inject(App) and the
 * public accessors then hand out instances, and the per-user components built through
 * ApplicationComponentImpl.Builder read those accessors. Most providers are wrapped by singleton,
 * so each binding is built on its first get and reused afterwards. Providers reach each other
 * through fields that are read at get time, so no provider may be called before initialize has
 * finished.
 */
package eu.syrelio.di.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import eu.syrelio.App;
import eu.syrelio.AppInjectorSetters;
import eu.syrelio.DeviceInfoProvider;
import eu.syrelio.DispatchingInjector;
import eu.syrelio.DispatchingInjectorFactory;
import eu.syrelio.api.RequestSigner;
import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.headers.ContextAwareFactory;
import eu.syrelio.api.headers.StorageHeaderInterceptor;
import eu.syrelio.api.headers.StorageHeaderInterceptorFactory;
import eu.syrelio.api.headers.UserAgentInterceptor;
import eu.syrelio.api.model.payment.PaymentMethodsResult;
import eu.syrelio.common.base.BaseInjector;
import eu.syrelio.common.brandingconfig.BrandingConfig;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheFactory;
import eu.syrelio.common.factories.PaymentRequestStore;
import eu.syrelio.common.services.DialogNotifier;
import eu.syrelio.common.services.PushMessageHandler;
import eu.syrelio.common.services.ServiceFactory;
import eu.syrelio.common.validation.InternetConnection;
import eu.syrelio.features.NotificationChannels;
import eu.syrelio.features.dialogs.DialogLifecycleController;
import eu.syrelio.features.dialogs.DialogShownRegistry;
import eu.syrelio.features.location.LocationProviderFactory;
import eu.syrelio.features.map.MapFeature;
import eu.syrelio.features.maps.EventBusPresenterFactory;
import eu.syrelio.features.maps.HeaderPresenterFactory;
import eu.syrelio.features.maps.MapSettingsBinder;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.maps.MapsActivityMembersInjector;
import eu.syrelio.features.maps.UserMapFragment;
import eu.syrelio.features.migration.MigrationFactory;
import eu.syrelio.features.migration.MigrationPreferences;
import eu.syrelio.features.migration.MigrationStep;
import eu.syrelio.features.migration.UpdateReceiver;
import eu.syrelio.features.maps.StateFactory;
import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.features.maps.UserMapIntentHandler;
import eu.syrelio.features.maps.camera.CameraControllerFactory;
import eu.syrelio.features.maps.camera.CameraHelperFactory;
import eu.syrelio.features.maps.camera.CameraTarget;
import eu.syrelio.features.maps.camera.CameraTargetController;
import eu.syrelio.features.maps.camera.LocationCameraSource;
import eu.syrelio.features.maps.camera.MapCameraHandler;
import eu.syrelio.features.maps.camera.UserPositionTargetHandlerFactory;
import eu.syrelio.features.maps.deeplink.MapsPreferencesFactory;
import eu.syrelio.features.maps.initialization.AppInitializer;
import eu.syrelio.features.maps.order.RouteRepository;
import eu.syrelio.features.provider.AttributionManager;
import eu.syrelio.features.stationselection.PermissionChecker;
import eu.syrelio.features.update.ForcedUpdateChecker;
import eu.syrelio.injection.viewmodel.ViewModelFactory;
import eu.syrelio.injection.viewmodel.ViewModelFactoryProvider;
import eu.syrelio.injection2.AccountStorageFactory;
import eu.syrelio.injection2.ApplicationComponentImpl;
import eu.syrelio.injection2.UserSessionManager;
import eu.syrelio.geocoding.MapsFactory;
import eu.syrelio.geocoding.ReverseGeocoder;
import eu.syrelio.maps.api.MapsApi;
import eu.syrelio.maps.api.RouteFinder;
import eu.syrelio.services.injection.MessagingServiceMembers;
import eu.syrelio.storage.AccountStorageProvider;
import eu.syrelio.storage.ApiConfigPreferences;
import eu.syrelio.storage.AppDatabase;
import eu.syrelio.storage.AppPreferences;
import eu.syrelio.storage.SharedPreferencesTokenStorage;
import eu.syrelio.storage.StorageFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The app component, written in the form Dagger generates: every binding is built through the
 * module methods and factories of the tree, and the bindings below marked as singletons are built
 * once per component.
 */
public final class AppComponentImpl implements AppComponent {

  /**
   * Set through Builder.seedApp. It serves as the Context for most bindings and is the instance
   * that inject(App) fills.
   */
  private final App app;

  private final AppDatabase database;

  /**
   * The module instances are created with the component and passed to every module factory method
   * that needs them.
   */
  private final AppModule appModule = new AppModule();

  private final PreferencesModule preferencesModule = new PreferencesModule();

  private final MoshiModule moshiModule = new MoshiModule();

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiConfigPreferences> apiConfigPreferencesProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<Moshi> moshiProvider;

  private Provider<CacheFactory> cacheFactoryProvider;

  private Provider<PermissionChecker> permissionCheckerProvider;

  private Provider<UserLocationTracker> userLocationTrackerProvider;

  private Provider<RequestSigner> requestSignerProvider;

  private Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  /**
   * This is the client with the request signer and the user agent. okHttpClientProvider builds on
   * top of it together with the storage header interceptor, which itself takes this client.
   */
  private Provider<OkHttpClient> signedOkHttpClientProvider;

  private Provider<StorageHeaderInterceptor> storageHeaderInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * This provider is not a singleton, so every get reads the API config preferences again.
   */
  private Provider<String> baseUrlProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<AccountApi> accountApiProvider;

  private Provider<MapsApi> mapsApiProvider;

  private Provider<ReverseGeocoder> reverseGeocoderProvider;

  private Provider<RouteRepository> routeRepositoryProvider;

  private Provider<PaymentRequestStore> paymentRequestStoreProvider;

  private Provider<AttributionManager> attributionManagerProvider;

  private Provider<DialogShownRegistry> dialogShownRegistryProvider;

  private Provider<Cache<PaymentMethodsResult>> paymentMethodsCacheProvider;

  private Provider<UserSessionManager> userSessionManagerProvider;

  private Provider<DeviceInfoProvider> deviceInfoProvider;

  private Provider<MessagingServiceMembers> messagingServiceMembersProvider;

  private Provider<DispatchingInjector<Object>> dispatchingInjectorProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Assigning the providers builds nothing yet; each binding is built on its first get.
   */
  private AppComponentImpl(App app, AppDatabase database) {
    this.app = app;
    this.database = database;
    initialize();
  }

  public static AppComponent.Builder newBuilder() {
    return new Builder();
  }

  /**
   * Builds the binding once, on first use, and hands out that instance afterwards.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    // DoubleCheck builds the value under a lock on its first get and returns that same instance on
    // every later get.
    return DoubleCheck.provider(provider);
  }

  private static <T> dagger.Lazy<T> lazy(Provider<T> provider) {
    // The Lazy calls the provider on its first get() and keeps the result, so a dependency is
    // built only when a user of it needs it.
    return DoubleCheck.lazy(provider);
  }

  /**
   * Assignment order does not matter here, because each lambda reads the other provider fields
   * only when it runs.
   */
  private void initialize() {
    this.sharedPreferencesProvider = singleton(
        () -> ProvideSharedPreferencesFactory.proxyProvideSharedPreferences(preferencesModule, app));
    // The API config preferences are built from the App and the shared preferences singleton.
    this.apiConfigPreferencesProvider = singleton(
        () -> AccountStorageProvider.provide(app, sharedPreferencesProvider.get()));
    this.appPreferencesProvider = singleton(
        () -> StorageFactory.provide(sharedPreferencesProvider.get()));
    this.moshiProvider = singleton(() -> ProvideMoshiFactory.proxyProvideMoshi(moshiModule));
    this.cacheFactoryProvider = singleton(
        () -> ProvideRepositoryFactory.provideInstance(appModule, app, moshiProvider.get()));
    this.permissionCheckerProvider = singleton(() -> new PermissionChecker(app));
    this.userLocationTrackerProvider = singleton(() -> new UserLocationTracker(
        LocationProviderFactory.newInstance(app), permissionCheckerProvider.get()));
    this.requestSignerProvider = singleton(
        () -> ProvideStorageRepositoryFactory.proxyProvideStorageRepository(appModule,
            apiConfigPreferencesProvider.get()));
    this.userAgentInterceptorProvider = singleton(() -> ContextAwareFactory.newInstance(app));
    this.signedOkHttpClientProvider = singleton(
        () -> ProvideSessionRepositoryFactory.proxyProvideSessionRepository(appModule,
            requestSignerProvider.get(), userAgentInterceptorProvider.get()));
    // Depends on the signed client, the location tracker, the API config preferences, Moshi and a
    // token storage over the shared preferences. okHttpClient then depends on this interceptor, so
    // signed client, interceptor and session client form a chain.
    this.storageHeaderInterceptorProvider = singleton(
        () -> StorageHeaderInterceptorFactory.newInstance(userLocationTrackerProvider.get(),
            apiConfigPreferencesProvider.get(), new SharedPreferencesTokenStorage(sharedPreferencesProvider.get()),
            moshiProvider.get(), signedOkHttpClientProvider.get()));
    this.okHttpClientProvider = singleton(
        () -> ProvideSessionFactory.proxyProvideSession(appModule, signedOkHttpClientProvider.get(),
            storageHeaderInterceptorProvider.get()));
    // Retrofit and the maps API are singletons, so each keeps the URL read at its first build,
    // while baseUrl() reads it again on every call.
    this.baseUrlProvider = () -> ProvideStorageKeyFactory.proxyProvideStorageKey(appModule,
        apiConfigPreferencesProvider.get());
    // Receives okHttpClientProvider itself rather than a client, so building Retrofit does not
    // build the session client. The maps API, by contrast, is given the built client.
    this.retrofitProvider = singleton(
        () -> ProvideRetrofitFactory.proxyProvideRetrofit(appModule, baseUrlProvider.get(),
            okHttpClientProvider, moshiProvider.get()));
    this.accountApiProvider = singleton(
        () -> ProvideTaxiBackendApiFactory.proxyProvideTaxiBackendApi(appModule, retrofitProvider.get()));
    this.mapsApiProvider = singleton(
        () -> ProvideMapsApiFactory.proxyProvideMapsApi(appModule, baseUrlProvider.get(),
            okHttpClientProvider.get(), moshiProvider.get()));
    this.reverseGeocoderProvider = singleton(() -> MapsFactory.provide(app, mapsApiProvider.get().geocoder()));
    // Joins the maps service derived from the maps API with the database's route store.
    this.routeRepositoryProvider = singleton(() -> new RouteRepository(
        ProvideMapsServiceFactory.proxyProvideMapsService(appModule, mapsApiProvider.get()),
        database.routeStore()));
    // These three are built with their no-argument constructors and kept as singletons.
    this.paymentRequestStoreProvider = singleton(PaymentRequestStore::new);
    this.attributionManagerProvider = singleton(AttributionManager::new);
    this.dialogShownRegistryProvider = singleton(DialogShownRegistry::new);
    this.paymentMethodsCacheProvider = singleton(
        () -> ProvidePaymentMethodsFactory.provideInstance(cacheFactoryProvider.get()));
    // Receives the app preferences, a token storage of its own over the same shared preferences as
    // the interceptor's, and a supplier that makes a new per-user component builder bound to this
    // component on each call.
    this.userSessionManagerProvider = singleton(
        () -> AccountStorageFactory.provide(appPreferencesProvider.get(),
            new SharedPreferencesTokenStorage(sharedPreferencesProvider.get()),
            () -> new ApplicationComponentImpl.Builder(this)));
    this.deviceInfoProvider = singleton(() -> new DeviceInfoProvider(app,
        ProvideBoundStoreFactory.provideInstance(appModule, cacheFactoryProvider.get())));
    // The push handler gets the session manager and the service factory as Lazy, so neither is
    // built until the handler first uses it. The service factory is not a component singleton, but
    // its Lazy keeps the instance it built.
    this.messagingServiceMembersProvider = singleton(
        () -> ProvideServicesFactory.provideInstance(appModule, new PushMessageHandler(app,
            lazy(userSessionManagerProvider),
            lazy(() -> ServiceFactory.newInstance(app, new NotificationChannels(app))))));
    // Given an empty map, so this component registers no ViewModel providers of its own.
    this.viewModelFactoryProvider = singleton(
        () -> ViewModelFactoryProvider.provide(Collections.emptyMap()));
    // Maps each injectable class to a provider of its injector factory; the second, empty map
    // passed to the dispatcher adds no further entries.
    this.dispatchingInjectorProvider = singleton(() -> {
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();
      // The constructor reference makes a new builder on every lookup.
      injectorFactories.put(MapsActivity.class, MapsActivityInjectorBuilder::new);
      // A user's map is injected by that user's own component, also while no user is current.
      injectorFactories.put(UserMapFragment.class, () -> (AndroidInjector.Factory<UserMapFragment>) fragment -> {
        // getInjectorFactory does not return a factory typed for UserMapFragment, hence the
        // unchecked cast. The fragment's user id must be known when it is injected, because it
        // chooses the component.
        @SuppressWarnings("unchecked")
        AndroidInjector.Factory<UserMapFragment> factory = (AndroidInjector.Factory<UserMapFragment>)
            userSessionManagerProvider.get().getUserComponent(fragment.getUserId())
                .dispatchingInjectorFactory().getInjectorFactory(fragment).get();
        return factory.create(fragment);
      });
      // The builder ignores the receiver it is given and returns a fresh migrationInjector(),
      // which then fills that receiver.
      injectorFactories.put(UpdateReceiver.class,
          () -> (UpdateReceiverInjector.UpdateReceiverInjectorBuilder) receiver -> migrationInjector());
      return DispatchingInjectorFactory.newDispatchingInjector(userSessionManagerProvider.get(),
          injectorFactories, Collections.emptyMap());
    });
  }

  /**
   * The App receives the dispatching injector, this component and the device info singletons. The
   * dialog controller and the storage share the one session manager, while
   * DialogLifecycleController and ForcedUpdateChecker are created anew on each call.
   */
  @Override
  public void inject(App instance) {
    AppInjectorSetters.setInjector(instance, dispatchingInjectorProvider.get());
    AppInjectorSetters.setAppComponent(instance, this);
    AppInjectorSetters.setDialogManager(instance,
        new DialogLifecycleController(userSessionManagerProvider.get()));
    AppInjectorSetters.setDeviceInfoHolder(instance, deviceInfoProvider.get());
    AppInjectorSetters.setLifecycleCallbacks(instance, new ForcedUpdateChecker());
    AppInjectorSetters.setStorage(instance, userSessionManagerProvider.get());
  }

  @Override
  public CacheFactory getFactory() {
    return cacheFactoryProvider.get();
  }

  @Override
  public AccountApi getAuthService() {
    // The singleton AccountApi is built from the Retrofit singleton and so uses the base URL read
    // when Retrofit was first built.
    return accountApiProvider.get();
  }

  @Override
  public ApiConfigPreferences getStorage() {
    return apiConfigPreferencesProvider.get();
  }

  @Override
  public PaymentRequestStore getCommonStore() {
    return paymentRequestStoreProvider.get();
  }

  @Override
  public PermissionChecker getStationSelection() {
    return permissionCheckerProvider.get();
  }

  @Override
  public AttributionManager getFeatures() {
    return attributionManagerProvider.get();
  }

  @Override
  public RouteRepository getOrderComponent() {
    return routeRepositoryProvider.get();
  }

  @Override
  public DialogShownRegistry getDialogsComponent() {
    return dialogShownRegistryProvider.get();
  }

  @Override
  public MessagingServiceMembers getMembers() {
    return messagingServiceMembersProvider.get();
  }

  // Bindings the per-user components build on.

  public App app() {
    return app;
  }

  public AppDatabase database() {
    return database;
  }

  public Moshi moshi() {
    return moshiProvider.get();
  }

  /**
   * Not cached: each call reads the API config preferences again.
   */
  public String baseUrl() {
    return baseUrlProvider.get();
  }

  public OkHttpClient signedOkHttpClient() {
    return signedOkHttpClientProvider.get();
  }

  public ApiConfigPreferences apiConfigPreferences() {
    return apiConfigPreferencesProvider.get();
  }

  public AppPreferences appPreferences() {
    return appPreferencesProvider.get();
  }

  public UserLocationTracker userLocationTracker() {
    return userLocationTrackerProvider.get();
  }

  /** Turns positions into addresses: the device's geocoder, else the maps API's (lookups cached). */
  public ReverseGeocoder reverseGeocoder() {
    return reverseGeocoderProvider.get();
  }

  public Cache<PaymentMethodsResult> paymentMethodsCache() {
    return paymentMethodsCacheProvider.get();
  }

  public BrandingConfig brandingConfig() {
    // Not backed by a singleton provider, so the module method runs again on every call.
    return ProvideBrandingConfigFactory.proxyProvideBrandingConfig(appModule);
  }

  public DispatchingInjector<Object> dispatchingInjector() {
    return dispatchingInjectorProvider.get();
  }

  public ViewModelFactory viewModelFactory() {
    return viewModelFactoryProvider.get();
  }

  private static final class Builder extends AppComponent.Builder {
    private App app;

    private AppDatabase database;

    @Override
    public AppComponent.Builder bindApplication(Application application) {
      // Only checks for null; the component takes its App from seedApp instead.
      Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent.Builder seedApp(App app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public AppComponent.Builder bindDatabase(AppDatabase database) {
      this.database = Preconditions.checkNotNull(database);
      return this;
    }

    @Override
    public AppComponent buildComponent() {
      // These checks throw if seedApp or bindDatabase was never called, so a component cannot
      // exist without its App and its database.
      Preconditions.checkBuilderRequirement(app, App.class);
      Preconditions.checkBuilderRequirement(database, AppDatabase.class);
      return new AppComponentImpl(app, database);
    }
  }

  /**
   * The injector factory bound for MapsActivity.
   */
  /**
   * Fills the update receiver with the migration version kept in the app preferences and its one
   * migration step (#1, the legacy login).
   */
  private UpdateReceiverInjector migrationInjector() {
    // Each call builds a new map and a new MigrationPreferences, and the receiver is filled when
    // the returned injector runs.
    return receiver -> {
      Map<Integer, Provider<MigrationStep>> migrations = new HashMap<>();
      // MigrationFactory receives the providers rather than instances, and the step is built only
      // when the map's provider for version 1 is called.
      migrations.put(1, () -> MigrationFactory.create(userSessionManagerProvider,
          sharedPreferencesProvider, moshiProvider).get());
      eu.syrelio.features.migration.UpdateReceiverInjector.injectMigrations(receiver, migrations);
      eu.syrelio.features.migration.UpdateReceiverInjector.injectMigrationPreferences(receiver,
          new MigrationPreferences(sharedPreferencesProvider.get()));
    };
  }

  private final class MapsActivityInjectorBuilder implements MapsActivityInjector.MapsActivityInjectorBuilder {
    @Override
    public MapsActivityInjector create(MapsActivity instance) {
      // The instance is only checked here; MapsActivityInjectorImpl keeps no reference, and the
      // activity reaches inject as its argument.
      Preconditions.checkNotNull(instance);
      return new MapsActivityInjectorImpl();
    }
  }

  private final class MapsActivityInjectorImpl implements MapsActivityInjector {
    @Override
    public void inject(MapsActivity instance) {
      // The App serves as the Context for the connection check and the maps preferences.
      Context context = app;
      // The base members are set first: the dispatcher, which is shared with the App, and the
      // ViewModel factory singleton.
      BaseInjector.injectDispatcher(instance, dispatchingInjectorProvider.get());
      BaseInjector.injectNavigator(instance, viewModelFactoryProvider.get());
      MapsActivityMembersInjector.injectBrandingConfig(instance,
          ProvideBrandingConfigFactory.proxyProvideBrandingConfig(appModule));
      MapsActivityMembersInjector.injectPreferences(instance, new InternetConnection(context));
      MapsActivityMembersInjector.injectMapFeature(instance, new MapFeature());
      // The controller dispatches on the camera target's class to the handlers built by
      // cameraHandlers for this activity.
      MapsActivityMembersInjector.injectCameraController(instance,
          new CameraTargetController(cameraHandlers(instance)));
      MapsActivityMembersInjector.injectOrderModel(instance, new MapSettingsBinder(instance));
      MapsActivityMembersInjector.injectNavigator(instance,
          new HeaderPresenterFactory(() -> instance, userSessionManagerProvider));
      MapsActivityMembersInjector.injectViewState(instance, StateFactory.newInstance());
      MapsActivityMembersInjector.injectPresenter(instance, EventBusPresenterFactory.provide(instance));
      // Uses the secondary shared preferences from the preferences module, not the app's shared
      // preferences singleton.
      MapsActivityMembersInjector.injectViewModel(instance, MapsPreferencesFactory.newInstance(context,
          ProvideSecondarySharedPreferencesFactory.proxyProvideSecondarySharedPreferences(
              preferencesModule, app)));
      // The initializer, the intent handler and the settings all share the one session manager
      // singleton.
      MapsActivityMembersInjector.injectInitializer(instance,
          new AppInitializer(accountApiProvider.get(), userSessionManagerProvider.get()));
      MapsActivityMembersInjector.injectRouter(instance,
          new UserMapIntentHandler(userSessionManagerProvider.get()));
      MapsActivityMembersInjector.injectSettings(instance, userSessionManagerProvider.get());
    }

    /** The camera handlers by target: the user's position for a zoom, else the given move. */
    private Map<Class<? extends CameraTarget>, Provider<MapCameraHandler>> cameraHandlers(MapsActivity instance) {
      // The activity, the presenter and the location provider are passed as suppliers, so they are
      // obtained when the camera source is built, not here.
      Provider<LocationCameraSource> locationCameraSourceProvider = CameraControllerFactory.create(
          () -> instance, () -> EventBusPresenterFactory.provide(instance),
          () -> LocationProviderFactory.newInstance(app), userLocationTrackerProvider);
      UserPositionTargetHandlerFactory userPositionFactory = UserPositionTargetHandlerFactory.create(
          () -> LocationProviderFactory.newInstance(app), () -> EventBusPresenterFactory.provide(instance),
          locationCameraSourceProvider, () -> instance);
      Map<Class<? extends CameraTarget>, Provider<MapCameraHandler>> handlers = new HashMap<>();
      // The method reference calls the factory's get on each use of the handler provider.
      handlers.put(CameraTarget.Zoom.class, userPositionFactory::get);
      // getInstance() runs once for each entry, when its method reference is created; get runs on
      // each use of that provider.
      handlers.put(CameraTarget.Position.class, CameraHelperFactory.getInstance()::get);
      handlers.put(CameraTarget.Bounds.class, CameraHelperFactory.getInstance()::get);
      return handlers;
    }
  }
}
