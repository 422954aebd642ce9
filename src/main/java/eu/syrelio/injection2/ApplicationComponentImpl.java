/*
 * Wires one signed-in user's objects on top of AppComponentImpl. Builder requires a non-null
 * userId and calls the constructor, whose initialize() only stores providers: each lambda is
 * wrapped by singleton(), so nothing is built until its first get(), and later calls return that
 * first instance. Bindings reach one another through these providers, which lets the Moshi, user
 * repository and TaxiApi chain, and the active order repository's reference to itself, be resolved
 * lazily. The injector map from dispatchingInjectorFactoryProvider holds, for each activity or
 * fragment class, a lambda that fills that instance's fields, and UserMapFragment gets a child map
 * from userMapChildInjectors.
 */
package eu.syrelio.injection2;

import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import eu.syrelio.api.adapter.AddressAdapterFactory;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.headers.AuthTokenInterceptor;
import eu.syrelio.api.headers.AuthTokenInterceptorFactory;
import eu.syrelio.api.headers.SessionHeadersFactory;
import eu.syrelio.api.headers.UserParams;
import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.common.base.BaseInjector;
import eu.syrelio.common.cache.CacheFactory;
import eu.syrelio.common.user.UserStorage;
import eu.syrelio.common.user.UserStorageFactory;
import eu.syrelio.di.app.AppComponentImpl;
import eu.syrelio.di.app.PreferencesModule;
import eu.syrelio.di.app.ProvideSecondarySharedPreferencesFactory;
import eu.syrelio.factory.app.AppServiceFactory;
import eu.syrelio.factory.app.PasswordConfirmation;
import eu.syrelio.factory.app.PreferencesFactory;
import eu.syrelio.factory.StorageFactory;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.factory.order.ActiveOrderRepository;
import eu.syrelio.factory.order.OrderFactory;
import eu.syrelio.factory.order.OrderRepositoryFactory;
import eu.syrelio.features.business.CostCenterCreationActivity;
import eu.syrelio.features.business.CostCenterCreationActivityInjector;
import eu.syrelio.features.business.CostCenterSelectionActivity;
import eu.syrelio.features.business.CostCenterSelectionActivityInjector;
import eu.syrelio.features.dialogs.DialogActionExecutor;
import eu.syrelio.features.login.password.set.PasswordCheckTimer;
import eu.syrelio.features.maps.ActiveOrderModule;
import eu.syrelio.features.maps.ActiveOrderPresenterFactory;
import eu.syrelio.features.maps.ActiveOrdersViewModel;
import eu.syrelio.features.maps.DialogActionHandler;
import eu.syrelio.features.maps.MainMenuPresenter;
import eu.syrelio.features.maps.MapModelFactory;
import eu.syrelio.features.maps.UserMapFragment;
import eu.syrelio.features.maps.UserMapFragmentInjector;
import eu.syrelio.features.maps.rating.RateAppFragment;
import eu.syrelio.features.maps.rating.RateAppFragmentInjector;
import eu.syrelio.features.maps.rating.RateOrderActivityFactory;
import eu.syrelio.features.maps.rating.RateOrderArgumentsFactory;
import eu.syrelio.features.maps.rating.RateOrderFragment;
import eu.syrelio.features.maps.rating.RateOrderFragmentInjector;
import eu.syrelio.features.maps.rating.RateOrderIdFactory;
import eu.syrelio.features.maps.rating.RateOrderModule;
import eu.syrelio.features.maps.rating.RateOrderPresenterFactory;
import eu.syrelio.features.maps.rating.RateOrderServiceFactory;
import eu.syrelio.features.maps.rating.RateOrderViewModel;
import eu.syrelio.features.maps.rating.RatingPrompt;
import eu.syrelio.features.review.ReviewPrompter;
import eu.syrelio.common.base.FragmentInjector;
import eu.syrelio.factory.order.OrderPoller;
import eu.syrelio.features.maps.active.ActiveOrderFragment;
import eu.syrelio.features.maps.active.ActiveOrderFragmentInjector;
import eu.syrelio.injection.viewmodel.ViewModelFactory;
import eu.syrelio.features.maps.MapsActivitySubcomponent;
import eu.syrelio.features.maps.SupportCallHandler;
import eu.syrelio.features.menu.history.detail.RouteMapController;
import eu.syrelio.features.menu.history.preorder.PreOrderDetailActivity;
import eu.syrelio.features.menu.history.preorder.PreOrderDetailInjector;
import eu.syrelio.features.menu.history.preorder.PreOrderDetailFactory;
import eu.syrelio.features.menu.history.preorder.PreorderViewModel;
import eu.syrelio.features.maps.order.product.ProductFormMapper;
import eu.syrelio.features.order.confirmation.OrderConfirmationActivity;
import eu.syrelio.features.order.confirmation.OrderConfirmationInjector;
import eu.syrelio.tracking.state.StateTracker;
import eu.syrelio.features.maps.address.AddressSearch;
import eu.syrelio.features.maps.address.AddressSearchFactory;
import eu.syrelio.features.maps.address.AddressSelectionActivity;
import eu.syrelio.features.maps.address.AddressSelectionActivityInjector;
import eu.syrelio.features.maps.address.BookmarkHandler;
import eu.syrelio.features.maps.address.RecentLocationSaver;
import eu.syrelio.features.address.icon.AddressIcons;
import eu.syrelio.features.location.LocationProviderFactory;
import eu.syrelio.features.places.TextSpanFactory;
import eu.syrelio.features.poi.PoiActivity;
import eu.syrelio.features.poi.PoiActivityInjector;
import eu.syrelio.features.poi.PoiPresenterFactory;
import eu.syrelio.features.stationselection.StationSelectionActivity;
import eu.syrelio.features.stationselection.StationSelectionActivityInjector;
import eu.syrelio.features.stationselection.StationSelectionPreferences;
import eu.syrelio.features.maps.OrderSubmissionUseCase;
import eu.syrelio.features.maps.ProductConditionChecker;
import eu.syrelio.features.maps.address.RecentLocationSaver;
import eu.syrelio.features.maps.deeplink.MapsPreferencesFactory;
import eu.syrelio.features.maps.deeplink.MapsPresenterFactory;
import eu.syrelio.features.maps.order.OrderConfigFactory;
import eu.syrelio.features.maps.order.OrderControllerFactory;
import eu.syrelio.features.maps.order.OrderHolderFactory;
import eu.syrelio.features.maps.order.OrderModelFactory;
import eu.syrelio.features.maps.order.OrderProductsViewModel;
import eu.syrelio.features.maps.order.OrderScreenFactory;
import eu.syrelio.features.maps.order.OrderStateFactory;
import eu.syrelio.features.maps.order.ProductSelection;
import eu.syrelio.features.maps.order.SharedOrderHolder;
import eu.syrelio.features.orderdraft.OrderPresenterInjector;
import eu.syrelio.features.orderdraft.OrderViewModel;
import eu.syrelio.features.orderdraft.RepositoryCache;
import eu.syrelio.features.orderdraft.ScreenProviderInjector;
import eu.syrelio.features.menu.bookmarks.BookmarksActivity;
import eu.syrelio.features.menu.bookmarks.BookmarksFragment;
import eu.syrelio.features.menu.bookmarks.BookmarksFragmentInjector;
import eu.syrelio.features.menu.history.list.AccessVerification;
import eu.syrelio.features.menu.history.list.HistoryListActivity;
import eu.syrelio.features.menu.history.list.HistoryListInjector;
import eu.syrelio.features.navigation.menu.Navigator;
import eu.syrelio.features.settings.SettingsActivity;
import eu.syrelio.features.settings.SettingsActivityInjector;
import eu.syrelio.storage.LegacyTokenStorage;
import eu.syrelio.storage.SharedPreferencesTokenStorageFactory;

import okhttp3.OkHttpClient;

/**
 * The component of one logged-in user, written in the form Dagger generates. It builds on the app
 * component and holds the user's API client, caches and repositories, each built once.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {

  /**
   * App-wide objects such as the app, Moshi, database and preferences are read from here at the
   * moment a binding is built.
   */
  private final AppComponentImpl appComponent;

  /**
   * Never null, because Builder rejects a null id. It is passed to the preferences, session
   * header, auth interceptor and config cache factories, and is returned by both userId() and
   * appToken().
   */
  private final String userId;

  /**
   * One module instance per component, passed to each factory here that takes a NetworkModule.
   */
  private final NetworkModule networkModule = new NetworkModule();

  /**
   * Each provider field is assigned once in initialize() and holds a singleton() provider.
   */
  private Provider<SharedPreferences> userPreferencesProvider;

  /**
   * Legacy tokens live in the user's preferences, and userParams and the auth interceptor both
   * read this one instance.
   */
  private Provider<LegacyTokenStorage> legacyTokenStorageProvider;

  private Provider<UserParams> userParamsProvider;

  private Provider<AuthTokenInterceptor> authTokenInterceptorProvider;

  /**
   * The user's HTTP client: the app's signed client plus this user's auth interceptor, handed to
   * the TaxiApi as a provider.
   */
  private Provider<OkHttpClient> userOkHttpClientProvider;

  private Provider<UserStorage> userStorageProvider;

  /**
   * Built from the TaxiApi, so its first get() also builds the Moshi and HTTP client chain.
   */
  private Provider<UserRepository> userRepositoryProvider;

  private Provider<Moshi> userMoshiProvider;

  private Provider<TaxiApi> taxiApiProvider;

  private Provider<CacheFactory> cacheFactoryProvider;

  private Provider<ActiveOrderRepository> activeOrderRepositoryProvider;

  private Provider<PushTokenSender> pushTokenSenderProvider;

  /**
   * Reads the per-user preferences; the settings and history screens share this one timer.
   */
  private Provider<PasswordCheckTimer> passwordCheckTimerProvider;

  private Provider<DialogActionExecutor> dialogActionExecutorProvider;

  private Provider<DispatchingInjectorFactory> dispatchingInjectorFactoryProvider;

  private Provider<ProductSelection> productSelectionProvider;

  /**
   * Shared by the order confirmation screen and the order fragment's view model, which both build
   * drafts through it.
   */
  private Provider<RepositoryCache> repositoryCacheProvider;

  /**
   * The one holder given to each OrderFragment and returned by sharedOrderHolder().
   */
  private Provider<SharedOrderHolder> sharedOrderHolderProvider;

  /**
   * Only called by Builder.build(). initialize() builds no objects; it only sets up providers.
   */
  private ApplicationComponentImpl(AppComponentImpl appComponent, String userId) {
    this.appComponent = appComponent;
    this.userId = userId;
    initialize();
  }

  /**
   * Builds the binding once, on first use, and hands out that instance afterwards.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    // DoubleCheck locks on the first get(), so two threads asking at once still get one instance.
    // A provider that asks for itself while it is being built would recurse before any value is
    // stored.
    return DoubleCheck.provider(provider);
  }

  /**
   * Statement order here matters only for the assignments themselves. The lambdas read other
   * fields at get() time, so a provider may refer to one assigned later, as userMoshiProvider does
   * with userRepositoryProvider.
   */
  private void initialize() {
    // Per-user preferences built from the app and the userId; the token storage, the password
    // timer and the user storage all read this one instance.
    this.userPreferencesProvider = singleton(
        () -> SharedPreferencesFactory.provide(networkModule, appComponent.app(), userId));
    this.legacyTokenStorageProvider = singleton(
        () -> SharedPreferencesTokenStorageFactory.provide(userPreferencesProvider.get()));
    // Session headers combine the userId, the app's API config preferences and the stored legacy
    // tokens.
    this.userParamsProvider = singleton(
        () -> SessionHeadersFactory.newInstance(userId, appComponent.apiConfigPreferences(),
            legacyTokenStorageProvider.get()));
    // The interceptor also gets the app's signed client, and the user client below is built from
    // that same signed client plus this interceptor.
    this.authTokenInterceptorProvider = singleton(
        () -> AuthTokenInterceptorFactory.newInstance(appComponent.userLocationTracker(), userId,
            userParamsProvider.get(), legacyTokenStorageProvider.get(), appComponent.moshi(),
            appComponent.signedOkHttpClient()));
    this.userOkHttpClientProvider = singleton(
        () -> OkHttpClientFactory.provide(networkModule, appComponent.signedOkHttpClient(),
            appComponent.app(), authTokenInterceptorProvider.get()));
    // User storage shares the per-user preferences and works with the app-wide Moshi, not
    // userMoshi.
    this.userStorageProvider = singleton(
        () -> UserStorageFactory.newInstance(userPreferencesProvider.get(), appComponent.moshi()));
    // AddressAdapterFactory gets a supplier rather than the repository, because the repository
    // needs the TaxiApi and the TaxiApi needs this Moshi. The supplier must not run while this
    // Moshi is being built: it would ask taxiApiProvider for a Moshi that has no value yet and
    // recurse.
    this.userMoshiProvider = singleton(
        () -> MoshiFactory.provide(networkModule, appComponent.moshi(),
            AddressAdapterFactory.newInstance(() -> userRepositoryProvider.get())));
    // The HTTP client goes in as a Provider, leaving ApiClientFactory to decide when it is built,
    // while the Moshi is built right here.
    this.taxiApiProvider = singleton(
        () -> ApiClientFactory.provide(networkModule, appComponent.baseUrl(), userOkHttpClientProvider,
            userMoshiProvider.get()));
    // PreferencesFactory wraps the user storage for the repository, which also takes the TaxiApi,
    // so building the repository first builds that API.
    this.userRepositoryProvider = singleton(
        () -> AppServiceFactory.provide(appComponent.app(), taxiApiProvider.get(),
            PreferencesFactory.provide(userStorageProvider.get())));
    // Uses the app-wide Moshi rather than userMoshi, so the config cache does not depend on the
    // user repository chain.
    this.cacheFactoryProvider = singleton(
        () -> AppConfigFactory.provide(networkModule, appComponent.app(), userId, appComponent.moshi()));
    // OrderFactory gets the TaxiApi provider and a supplier of this very repository. The supplier
    // reads activeOrderRepositoryProvider only when called, so it can hand out this repository
    // once it is built; calling it while the repository is still being built would recurse.
    this.activeOrderRepositoryProvider = singleton(
        () -> OrderRepositoryFactory.provide(taxiApiProvider.get(),
            OrderFactory.provide(taxiApiProvider, () -> activeOrderRepositoryProvider.get())));
    // The outer PushTokenSender, from this package, wraps the signin package's PushTokenSender,
    // which is built on the user's TaxiApi, together with the app.
    this.pushTokenSenderProvider = singleton(() -> new PushTokenSender(
        new eu.syrelio.features.login.signin.PushTokenSender(taxiApiProvider.get()), appComponent.app()));
    this.passwordCheckTimerProvider = singleton(
        () -> new PasswordCheckTimer(userPreferencesProvider.get()));
    // Built from the TaxiApi and the user repository, so its first get() brings up both.
    this.dialogActionExecutorProvider = singleton(() -> new DialogActionExecutor(
        appComponent.app(), taxiApiProvider.get(), userRepositoryProvider.get()));
    // OrderHolderFactory here and OrderStateFactory below create their holders with no inputs from
    // this component.
    this.productSelectionProvider = singleton(OrderHolderFactory::provideInstance);
    // The cache receives, for each draft id, a Provider whose every get() calls
    // orderDraft(draftId) again. Each call therefore builds a new OrderViewModel with its own
    // product list, and only the cache itself is a singleton.
    this.repositoryCacheProvider = singleton(
        () -> ScreenProviderInjector.newInstance(userId, draftId -> () -> orderDraft(draftId)));
    this.sharedOrderHolderProvider = singleton(OrderStateFactory::provideInstance);
    // Built on first use together with every injector below, after which the map and its entries
    // are shared. Each entry is a Provider of a factory whose injector fills the instance handed
    // to inject.
    this.dispatchingInjectorFactoryProvider = singleton(() -> {
      // Keys are classes; a class with no entry here has no injector in this map.
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();
      // Every activity entry starts with injectBaseActivity, which sets the app-wide dispatcher
      // and view model factory; the fragment entries don't call it.
      injectorFactories.put(SettingsActivity.class, () -> factory((SettingsActivity instance) -> {
        injectBaseActivity(instance);
        SettingsActivityInjector.injectApiService(instance, taxiApiProvider.get());
        SettingsActivityInjector.injectPreferencesService(instance, userRepositoryProvider.get());
        // The timer, user repository and TaxiApi are the component's singletons, while
        // passwordConfirmation() builds a new PasswordConfirmation on each injection.
        SettingsActivityInjector.injectLoginPasswordService(instance, passwordCheckTimerProvider.get());
        SettingsActivityInjector.injectSettingsService(instance, passwordConfirmation());
      }));
      injectorFactories.put(CostCenterSelectionActivity.class, () -> factory((CostCenterSelectionActivity instance) -> {
        injectBaseActivity(instance);
        // Selection and creation receive the same three values: the user's TaxiApi, the app
        // database's cost-center DAO and the userId.
        CostCenterSelectionActivityInjector.injectTaxiBackendClient(instance, taxiApiProvider.get());
        CostCenterSelectionActivityInjector.injectCostCenterStorage(instance,
            appComponent.database().costCenterDao());
        CostCenterSelectionActivityInjector.injectCostCenterName(instance, userId);
      }));
      injectorFactories.put(CostCenterCreationActivity.class, () -> factory((CostCenterCreationActivity instance) -> {
        injectBaseActivity(instance);
        CostCenterCreationActivityInjector.injectTaxiBackendClient(instance, taxiApiProvider.get());
        CostCenterCreationActivityInjector.injectCostCenterStorage(instance,
            appComponent.database().costCenterDao());
        CostCenterCreationActivityInjector.injectCostCenterName(instance, userId);
      }));
      injectorFactories.put(HistoryListActivity.class, () -> factory((HistoryListActivity instance) -> {
        injectBaseActivity(instance);
        // The activity itself goes into AccessVerification, together with the password timer and a
        // new PasswordConfirmation.
        HistoryListInjector.setPresenter(instance, new AccessVerification(userRepositoryProvider.get(),
            passwordCheckTimerProvider.get(), instance, passwordConfirmation()));
      }));
      injectorFactories.put(eu.syrelio.features.maps.active.OrderMessageActivity.class, () -> factory((eu.syrelio.injection.OrderMessageActivitySubcomponent) instance -> {
        injectBaseActivity(instance);
        eu.syrelio.features.maps.active.OrderMessageActivityInjector.setBackendClient(instance, taxiApiProvider.get());
      }));
      // The bookmarks activity needs only the base values; its fragment is filled by the entry
      // below.
      injectorFactories.put(BookmarksActivity.class,
          () -> factory((BookmarksActivity instance) -> injectBaseActivity(instance)));
      injectorFactories.put(BookmarksFragment.class, () -> factory((BookmarksFragment instance) -> {
        BookmarksFragmentInjector.injectTaxiBackend(instance, taxiApiProvider.get());
        BookmarksFragmentInjector.injectBookmarksCache(instance,
            (eu.syrelio.common.cache.Cache) StorageFactory.provide(appComponent.database().locationStore()));
        BookmarksFragmentInjector.injectUserManager(instance, userRepositoryProvider.get());
      }));
      // UserMapFragment gets no base values, and its location source is a DialogActionHandler over
      // the shared dialog action executor.
      injectorFactories.put(UserMapFragment.class, () -> factory((UserMapFragment instance) -> {
        UserMapFragmentInjector.injectLocationSource(instance,
            new DialogActionHandler(dialogActionExecutorProvider.get(), taxiApiProvider.get()));
        // A new child injector, and with it a new map from userMapChildInjectors, is built each
        // time a UserMapFragment is injected. That map also holds a new CabListViewModel shared by
        // its destination and product fragments.
        UserMapFragmentInjector.injectChildInjector(instance,
            DispatchingAndroidInjector_Factory.newInstance(userMapChildInjectors(), Collections.emptyMap()));
        // The fragment's factory knows one class, ActiveOrdersViewModel, built on the shared
        // active order repository each time the factory asks for it.
        instance.setModelFactory(new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
            ActiveOrdersViewModel.class, () -> MapModelFactory.provide(activeOrderRepositoryProvider.get()))));
      }));
      // The rating fragments are registered here and again in the child map, so either injector
      // can fill them.
      putRatingInjectors(injectorFactories);
      injectorFactories.put(AddressSelectionActivity.class, () -> factory((AddressSelectionActivity instance) -> {
        injectBaseActivity(instance);
        AddressSelectionActivityInjector.injectPresenter(instance, new AddressIcons(appComponent.app()));
        // setAdapter and setRouteHelper each receive their own AddressSearch, since
        // addressSearch() builds a new one per call.
        AddressSelectionActivityInjector.setAdapter(instance, addressSearch());
        AddressSelectionActivityInjector.setPreferences(instance, appComponent.reverseGeocoder());
        AddressSelectionActivityInjector.setPoiSource(instance, PoiPresenterFactory.newPresenter(taxiApiProvider.get()));
        AddressSelectionActivityInjector.setAddressStore(instance, appComponent.database().locationStore());
        AddressSelectionActivityInjector.setLocationProvider(instance, LocationProviderFactory.newInstance(appComponent.app()));
        AddressSelectionActivityInjector.setSearchHelper(instance, new RecentLocationSaver(appComponent.database().locationStore()));
        AddressSelectionActivityInjector.setRouteHelper(instance, addressSearch());
        AddressSelectionActivityInjector.setCallbackHandler(instance,
            new BookmarkHandler(instance, taxiApiProvider.get(), appComponent.database().locationStore()));
      }));
      // This POI presenter and the AddressSelection POI source are separate objects built the same
      // way.
      injectorFactories.put(PoiActivity.class, () -> factory((PoiActivity instance) -> {
        injectBaseActivity(instance);
        PoiActivityInjector.injectPresenter(instance, PoiPresenterFactory.newPresenter(taxiApiProvider.get()));
      }));
      injectorFactories.put(StationSelectionActivity.class, () -> factory((StationSelectionActivity instance) -> {
        injectBaseActivity(instance);
        // injectPresenter receives StationSelectionPreferences built on a new PreferencesModule at
        // each injection, and the PermissionChecker wraps this activity.
        StationSelectionActivityInjector.injectMapsHelper(instance, new eu.syrelio.features.maps.PermissionChecker(instance));
        StationSelectionActivityInjector.injectPresenter(instance, new StationSelectionPreferences(
            eu.syrelio.di.app.PreferencesFactory.provideInstance(new eu.syrelio.di.app.PreferencesModule(), appComponent.app())));
        StationSelectionActivityInjector.injectNavigator(instance, appComponent.userLocationTracker());
      }));
      // OrderConfirmation and PreOrderDetail each get a new RouteMapController and StateTracker
      // per injection, built from the activity and the app's order component.
      injectorFactories.put(OrderConfirmationActivity.class, () -> factory((OrderConfirmationActivity instance) -> {
        injectBaseActivity(instance);
        OrderConfirmationInjector.injectApi(instance, taxiApiProvider.get());
        OrderConfirmationInjector.injectRepositoryCache(instance, repositoryCacheProvider.get());
        OrderConfirmationInjector.injectOrderSubmissionUseCase(instance, orderSubmissionUseCase());
        OrderConfirmationInjector.injectRouteMapController(instance,
            new RouteMapController(instance, appComponent.getOrderComponent()));
        OrderConfirmationInjector.injectStateTracker(instance, new StateTracker());
      }));
      injectorFactories.put(PreOrderDetailActivity.class, () -> factory((PreOrderDetailActivity instance) -> {
        injectBaseActivity(instance);
        PreOrderDetailInjector.injectApi(instance, taxiApiProvider.get());
        PreOrderDetailInjector.injectRouteMapController(instance,
            new RouteMapController(instance, appComponent.getOrderComponent()));
        PreOrderDetailInjector.injectStateTracker(instance, new StateTracker());
        // Runs after injectBaseActivity, which passed the app-wide factory to this same
        // injectNavigator; this later call passes a factory that knows only PreorderViewModel,
        // building it anew on each request.
        BaseInjector.injectNavigator(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
            PreorderViewModel.class, () -> PreOrderDetailFactory.create(taxiApiProvider,
                () -> new ProductFormMapper(instance), appComponent::getOrderComponent).get())));
      }));
      // The second map is empty, so injectors are found by class only.
      return new DispatchingInjectorFactory(injectorFactories, Collections.emptyMap());
    });
  }

  /**
   * The rating of a finished order and the app rating it may show (the map's Rating route).
   */
  private void putRatingInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories) {
    // Each injection makes a new RateOrderModule and a provider chain: RateOrderArgumentsFactory
    // reads from the fragment, RateOrderIdFactory from those arguments, and
    // RateOrderServiceFactory combines that with the active order repository into the OrderPoller.
    // The view model is built from it only when the fragment's factory asks.
    injectorFactories.put(RateOrderFragment.class, () -> factory((RateOrderFragment instance) -> {
      RateOrderModule module = new RateOrderModule();
      Provider<OrderPoller> orderPoller = RateOrderServiceFactory.create(module, activeOrderRepositoryProvider,
          RateOrderIdFactory.create(module, RateOrderArgumentsFactory.create(module, () -> instance)));
      FragmentInjector.injectFragment(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          RateOrderViewModel.class, () -> RateOrderPresenterFactory.create(orderPoller).get())));
      RateOrderFragmentInjector.injectTaxiBackend(instance, taxiApiProvider.get());
      // Both rating fragments get a new RatingPrompt on the app preferences at each injection.
      RateOrderFragmentInjector.injectRatingPresenter(instance, new RatingPrompt(appComponent.appPreferences()));
      RateOrderFragmentInjector.injectRatingAnalytics(instance,
          new ReviewPrompter(RateOrderActivityFactory.provideActivity(module, instance)));
    }));
    // The app rating needs only the TaxiApi and a RatingPrompt, and it gets no view model factory.
    injectorFactories.put(RateAppFragment.class, () -> factory((RateAppFragment instance) -> {
      RateAppFragmentInjector.injectTaxiBackend(instance, taxiApiProvider.get());
      RateAppFragmentInjector.injectRateAppPresenter(instance, new RatingPrompt(appComponent.appPreferences()));
    }));
  }

  /**
   * The fragments a user's map shows for its routes (UserMapFragment's child injector).
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> userMapChildInjectors() {
    // A new map on every call; it is built once per UserMapFragment injection.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();
    injectorFactories.put(ActiveOrderFragment.class, () -> factory((ActiveOrderFragment instance) -> {
      // The cast means an ActiveOrderFragment can only be injected inside MapsActivity, and any
      // other host throws ClassCastException. requireActivity() throws when the fragment is not
      // attached.
      eu.syrelio.features.maps.MapsActivity activity = (eu.syrelio.features.maps.MapsActivity) instance.requireActivity();
      eu.syrelio.features.maps.MapsModule mapsModule = new eu.syrelio.features.maps.MapsModule();
      // One overlay object is shared by the OrderMapController and the fragment's state holder, so
      // both work on the same overlay state.
      eu.syrelio.features.maps.active.state.DestinationOverlayListener overlay =
          eu.syrelio.features.maps.active.state.DestinationOverlayListenerFactory.provideInstance();
      eu.syrelio.features.maps.MapBaseFragmentInjector.injectRouteSingle(instance, eu.syrelio.features.maps.RouteSingleFactory.provide(
          mapsModule, eu.syrelio.features.maps.MapPresenterFactory.provide(mapsModule, activity)));
      ActiveOrderFragmentInjector.setBackendClient(instance, taxiApiProvider.get());
      ActiveOrderFragmentInjector.setStorage(instance, appComponent.appPreferences());
      ActiveOrderFragmentInjector.setUserSession(instance, new eu.syrelio.common.validation.InternetConnection(activity));
      ActiveOrderFragmentInjector.setOrderListener(instance, new eu.syrelio.features.maps.active.OrderMapController(
          eu.syrelio.features.location.LocationProviderFactory.newInstance(appComponent.app()), activity,
          appComponent.getOrderComponent(), overlay));
      ActiveOrderFragmentInjector.setProductSelector(instance, new eu.syrelio.features.maps.order.product.ProductFormMapper(appComponent.app()));
      ActiveOrderFragmentInjector.setStateHolder(instance, overlay);
      ActiveOrderFragmentInjector.setOrderTracker(instance, appComponent.getOrderComponent());
      ActiveOrderFragmentInjector.setEventBus(instance, userRepositoryProvider.get());
      // setOrderPoller runs before the factory is injected, and the lambda below reads
      // instance.orderPoller only when the ActiveOrderViewModel is created.
      instance.setOrderPoller(ActiveOrderPresenterFactory.provide(new ActiveOrderModule(),
          activeOrderRepositoryProvider.get(), instance));
      FragmentInjector.injectFragment(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          eu.syrelio.features.maps.active.ActiveOrderViewModel.class, () -> eu.syrelio.features.maps.active.ActiveOrderStateFactory.provideInstance(
              instance.orderPoller, eu.syrelio.features.dialogs.DialogShownRegistry.getInstance(), taxiApiProvider.get()))));
    }));
    putRatingInjectors(injectorFactories);
    putOrderPanelInjectors(injectorFactories);
    return injectorFactories;
  }

  /**
   * The order panel of a user's map (the map's Products route) and its first steps: the choice of
   * the destination and the resolution of a link.
   */
  private void putOrderPanelInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories) {
    // One CabListViewModel per call, captured by the lambdas below. DestinationSelectionFragment
    // gets it as its selection listener and ProductPickerFragment as its target selection, so both
    // fragments of one map share it.
    eu.syrelio.features.maps.order.target.CabListViewModel cabs = new eu.syrelio.features.maps.order.target.CabListViewModel();
    injectorFactories.put(eu.syrelio.features.maps.order.OrderFragment.class, () -> factory((eu.syrelio.features.maps.order.OrderFragment instance) -> {
      // Same MapsActivity requirement as for ActiveOrderFragment.
      eu.syrelio.features.maps.MapsActivity activity = (eu.syrelio.features.maps.MapsActivity) instance.requireActivity();
      eu.syrelio.features.maps.MapsModule mapsModule = new eu.syrelio.features.maps.MapsModule();
      // The OrderViewModel goes through OrderControllerFactory with a new OrderDraftProvider, the
      // fragment and the shared repository cache from which drafts are built per id.
      FragmentInjector.injectFragment(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          eu.syrelio.features.maps.order.OrderViewModel.class,
          () -> eu.syrelio.features.maps.order.OrderRepositoryFactory.provideInstance(eu.syrelio.features.maps.OrderControllerFactory.provide(
              new eu.syrelio.features.maps.OrderDraftProvider(), instance, repositoryCacheProvider.get())))));
      eu.syrelio.features.maps.MapBaseFragmentInjector.injectRouteSingle(instance, eu.syrelio.features.maps.RouteSingleFactory.provide(
          mapsModule, eu.syrelio.features.maps.MapPresenterFactory.provide(mapsModule, activity)));
      eu.syrelio.features.maps.order.OrderFragmentInjector.setPreferences(instance, appComponent.reverseGeocoder());
      eu.syrelio.features.maps.order.OrderFragmentInjector.setSessionState(instance, new eu.syrelio.features.maps.order.routeoverlay.RouteOverlay());
      eu.syrelio.features.maps.order.OrderFragmentInjector.setMapController(instance, orderSubmissionUseCase());
      eu.syrelio.features.maps.order.OrderFragmentInjector.setMarkerController(instance, activity.mapOverlayTracker);
      eu.syrelio.features.maps.order.OrderFragmentInjector.setOrderStateHolder(instance, sharedOrderHolderProvider.get());
      eu.syrelio.features.maps.order.OrderFragmentInjector.setPresenterProvider(instance, eu.syrelio.features.maps.order.OrderPresenterFactory.create(
          () -> new eu.syrelio.features.maps.PermissionChecker(activity),
          () -> eu.syrelio.features.location.LocationProviderFactory.newInstance(appComponent.app()), appComponent::reverseGeocoder));
      // The order id is read from the fragment itself through OrderFragment.draftId at injection
      // time.
      eu.syrelio.features.maps.order.OrderFragmentInjector.setOrderId(instance, eu.syrelio.features.maps.order.OrderFragment.draftId(instance));
      eu.syrelio.features.maps.order.OrderFragmentInjector.setEventBus(instance, userRepositoryProvider.get());
    }));
    injectorFactories.put(eu.syrelio.features.maps.order.target.DestinationSelectionFragment.class, () -> factory((eu.syrelio.features.maps.order.target.DestinationSelectionFragment instance) -> {
      // DestinationSelection and DeepLinkResolution accept any BaseActivity host; a host that is
      // not a BaseActivity throws ClassCastException.
      BaseActivity activity = (BaseActivity) instance.requireActivity();
      eu.syrelio.App app = appComponent.app();
      // Its view model gets a repository over the user's TaxiApi and the app's location store,
      // besides the app, its storage and the location tracker.
      FragmentInjector.injectFragment(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          eu.syrelio.features.maps.order.target.BookmarkTargetViewModel.class,
          () -> eu.syrelio.features.maps.order.target.DestinationSelectionFactory.newInstance(app, app.storage,
              appComponent.database().locationStore(), eu.syrelio.factory.RepositoryFactory.provide(taxiApiProvider.get(),
                  StorageFactory.provide(appComponent.database().locationStore())),
              appComponent.userLocationTracker()))));
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectBrandingConfig(instance, appComponent.brandingConfig());
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectSelectionListener(instance, cabs);
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectPreferenceStore(instance, appComponent.reverseGeocoder());
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectFeatureFlags(instance, new eu.syrelio.features.greeting.GreetingProvider(app, app.storage));
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectEventBus(instance, new eu.syrelio.common.validation.InternetConnection(app));
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectOrderTracker(instance, new eu.syrelio.features.maps.order.ExactLocationSource(activity,
          new eu.syrelio.features.maps.PermissionChecker(activity), eu.syrelio.features.location.LocationProviderFactory.newInstance(app)));
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectLocationService(instance, app.storage);
      eu.syrelio.features.maps.order.target.DestinationSelectionFragmentInjector.injectGeoResolver(instance, userRepositoryProvider.get());
    }));
    // Link resolution uses the reverse geocoder twice: inside CurrentLocationLoader and directly
    // as its preferences.
    injectorFactories.put(eu.syrelio.features.maps.order.DeepLinkResolutionFragment.class, () -> factory((eu.syrelio.features.maps.order.DeepLinkResolutionFragment instance) -> {
      BaseActivity activity = (BaseActivity) instance.requireActivity();
      eu.syrelio.App app = appComponent.app();
      eu.syrelio.features.maps.order.DeepLinkResolutionFragmentInjector.setNavigator(instance, new eu.syrelio.features.maps.order.CurrentLocationLoader(activity,
          appComponent.userLocationTracker(), new eu.syrelio.features.maps.PermissionChecker(activity),
          eu.syrelio.features.location.LocationProviderFactory.newInstance(app), appComponent.reverseGeocoder(),
          new eu.syrelio.common.validation.InternetConnection(app)));
      eu.syrelio.features.maps.order.DeepLinkResolutionFragmentInjector.setPreferences(instance, appComponent.reverseGeocoder());
      eu.syrelio.features.maps.order.DeepLinkResolutionFragmentInjector.setUserSession(instance, new eu.syrelio.common.validation.InternetConnection(app));
    }));
    // ProductPickerFragment has no host cast, unlike the order and destination fragments.
    injectorFactories.put(eu.syrelio.features.maps.order.product.ProductPickerFragment.class, () -> factory((eu.syrelio.features.maps.order.product.ProductPickerFragment instance) -> {
      eu.syrelio.App app = appComponent.app();
      // ProductPickerFragment and the mandatory steps use the app-wide view model factory, unlike
      // the order fragments above, which get their own.
      FragmentInjector.injectFragment(instance, appComponent.viewModelFactory());
      eu.syrelio.features.maps.order.product.ProductPickerFragmentInjector.injectTargetSelection(instance, cabs);
      eu.syrelio.features.maps.order.product.ProductPickerFragmentInjector.injectFormatter(instance, new eu.syrelio.common.validation.InternetConnection(app));
      eu.syrelio.features.maps.order.product.ProductPickerFragmentInjector.injectProductModel(instance, eu.syrelio.features.maps.order.product.ContextProductFactory.newInstance(app));
      eu.syrelio.features.maps.order.product.ProductPickerFragmentInjector.injectCoordinator(instance, new eu.syrelio.features.maps.order.product.DragHintCombiner(
          new eu.syrelio.features.maps.order.product.DragHintSource(appComponent.appPreferences()), eu.syrelio.features.maps.order.product.ProductFactory.createProduct()));
    }));
    // The five steps here need only that factory, so one shared lambda registers them all; the
    // schedule step below also needs the TaxiApi.
    for (Class<? extends eu.syrelio.common.base.BaseFragment> step : java.util.Arrays.asList(
        eu.syrelio.features.maps.order.mandatory.MandatoryCheckboxOptionFragment.class,
        eu.syrelio.features.maps.order.mandatory.MandatoryCostCenterOptionFragment.class,
        eu.syrelio.features.maps.order.mandatory.MandatoryDateOptionFragment.class,
        eu.syrelio.features.maps.order.mandatory.MandatoryListOptionFragment.class,
        eu.syrelio.features.maps.order.mandatory.MandatoryTextInputOptionFragment.class)) {
      injectorFactories.put(step, () -> factory((eu.syrelio.common.base.BaseFragment instance) ->
          FragmentInjector.injectFragment(instance, appComponent.viewModelFactory())));
    }
    // Same factory as the steps above, plus the TaxiApi.
    injectorFactories.put(eu.syrelio.features.maps.order.mandatory.MandatoryScheduleOptionFragment.class, () -> factory((eu.syrelio.features.maps.order.mandatory.MandatoryScheduleOptionFragment instance) -> {
      FragmentInjector.injectFragment(instance, appComponent.viewModelFactory());
      eu.syrelio.features.maps.order.mandatory.MandatoryScheduleOptionFragmentInjector.injectTaxiBackend(instance, taxiApiProvider.get());
    }));
  }

  /**
   * Adapts a plain injector to AndroidInjector.Factory: create ignores its argument and always
   * returns the same injector. All per-instance work therefore happens in inject, which receives
   * the instance.
   */
  private static <T> AndroidInjector.Factory<?> factory(AndroidInjector<T> injector) {
    AndroidInjector.Factory<T> factory = instance -> injector;
    return factory;
  }

  /**
   * Sets the values that every activity entry shares, taken from the app component: the
   * dispatching injector and the view model factory.
   */
  private void injectBaseActivity(BaseActivity instance) {
    BaseInjector.injectDispatcher(instance, appComponent.dispatchingInjector());
    BaseInjector.injectNavigator(instance, appComponent.viewModelFactory());
  }

  /**
   * The draft's repository: its own product list and option values (the reloader shares the
   * draft's product list), on the user's TaxiApi.
   */
  private OrderViewModel orderDraft(String draftId) {
    TaxiApi api = taxiApiProvider.get();
    // A new product list per call. The secondary preferences come from a new PreferencesModule,
    // while product selection and the user repository are the component's singletons.
    OrderProductsViewModel products = OrderScreenFactory.provideInstance(api,
        OrderConfigFactory.provideInstance(appComponent.brandingConfig()),
        MapsPreferencesFactory.newInstance(appComponent.app(),
            ProvideSecondarySharedPreferencesFactory.proxyProvideSecondarySharedPreferences(
                new PreferencesModule(), appComponent.app())),
        productSelectionProvider.get(), userRepositoryProvider.get());
    // draftId comes from the repository cache's per-id provider.
    return OrderPresenterInjector.newInstance(draftId, api, products, appComponent.getOrderComponent(),
        OrderControllerFactory.provideInstance(api, products, OrderModelFactory.provideInstance()),
        MapsPresenterFactory.newInstance(appComponent.getFeatures()));
  }

  /**
   * Places this user's orders: the product's conditions, the recent addresses and the attribution
   * (order screen and order confirmation).
   */
  public OrderSubmissionUseCase orderSubmissionUseCase() {
    // A new instance per call, so the order fragment and the confirmation activity each receive
    // their own.
    return new OrderSubmissionUseCase(taxiApiProvider.get(), appComponent.getFeatures(),
        new ProductConditionChecker(userRepositoryProvider.get()),
        new RecentLocationSaver(appComponent.database().locationStore()));
  }

  /** An address search over the places of Google (key google_maps_key) and the backend's addresses. */
  private AddressSearch addressSearch() {
    // A new instance per call, which reads the maps key from the string resources each time.
    return new AddressSearch(taxiApiProvider.get(), AddressSearchFactory.provideInstance(appComponent.app(),
        appComponent.app().getString(at.austrosoft.t4me.MB_DTMTaxi.R.string.google_maps_key),
        TextSpanFactory.createInstance(), appComponent.reverseGeocoder()));
  }

  /**
   * New on each call, on the shared TaxiApi and user repository.
   */
  private PasswordConfirmation passwordConfirmation() {
    return new PasswordConfirmation(taxiApiProvider.get(), userRepositoryProvider.get());
  }

  /**
   * The accessors below hand out the singleton providers' instances. The first call of any of them
   * may build that object and its dependencies, and later calls return the same one.
   */
  @Override
  public CacheFactory cacheFactory() {
    return cacheFactoryProvider.get();
  }

  @Override
  public UserParams userParams() {
    return userParamsProvider.get();
  }

  @Override
  public LegacyTokenStorage legacyTokenStorage() {
    return legacyTokenStorageProvider.get();
  }

  @Override
  public TaxiApi taxiApi() {
    return taxiApiProvider.get();
  }

  @Override
  public UserStorage userStorage() {
    return userStorageProvider.get();
  }

  @Override
  public DispatchingInjectorFactory dispatchingInjectorFactory() {
    return dispatchingInjectorFactoryProvider.get();
  }

  @Override
  public DialogActionExecutor dialogActionExecutor() {
    return dialogActionExecutorProvider.get();
  }

  @Override
  public MapsActivitySubcomponent.Builder mapsBuilder() {
    // Nothing is built when the builder is returned. Each time its inner step runs, it creates a
    // new MainMenuPresenter with a new Navigator and SupportCallHandler for the given activity,
    // over the shared payment methods cache, TaxiApi and user repository.
    return activity -> () -> new MainMenuPresenter(
        new Navigator(activity),
        new SupportCallHandler(activity, appComponent.brandingConfig(), productSelectionProvider.get()),
        appComponent.paymentMethodsCache(),
        taxiApiProvider.get(),
        userRepositoryProvider.get());
  }

  @Override
  public RepositoryCache repositoryCache() {
    return repositoryCacheProvider.get();
  }

  @Override
  public SharedOrderHolder sharedOrderHolder() {
    return sharedOrderHolderProvider.get();
  }

  @Override
  public PushTokenSender pushTokenSender() {
    return pushTokenSenderProvider.get();
  }

  /**
   * The same instance that OrderFactory's supplier and the rating and active order fragments use.
   */
  @Override
  public ActiveOrderRepository activeOrderRepository() {
    return activeOrderRepositoryProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    return userRepositoryProvider.get();
  }

  /**
   * The token the user's requests carry as account: the user id.
   */
  @Override
  public String appToken() {
    return userId;
  }

  @Override
  public PasswordCheckTimer passwordCheckTimer() {
    return passwordCheckTimerProvider.get();
  }

  /**
   * The same value that appToken() returns.
   */
  @Override
  public String userId() {
    return userId;
  }

  /**
   * Each build() makes an independent component; two components built for the same userId share no
   * providers or instances.
   */
  public static final class Builder implements ApplicationComponent.Builder {
    private final AppComponentImpl appComponent;

    private String userId;

    /**
     * Holds the app component that every user component built from this builder builds on.
     */
    public Builder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApplicationComponent.Builder userId(String userId) {
      // A null id throws NullPointerException here rather than at build().
      this.userId = Preconditions.checkNotNull(userId);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException when userId() was never called.
      Preconditions.checkBuilderRequirement(userId, String.class);
      return new ApplicationComponentImpl(appComponent, userId);
    }
  }
}
