package eu.syrelio.injection2;

import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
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
import eu.syrelio.factory.app.AppServiceFactory;
import eu.syrelio.factory.app.PasswordConfirmation;
import eu.syrelio.factory.app.PreferencesFactory;
import eu.syrelio.factory.StorageFactory;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.factory.order.ActiveOrderRepository;
import eu.syrelio.factory.order.OrderFactory;
import eu.syrelio.factory.order.OrderRepositoryFactory;
import eu.syrelio.features.business.CostCenterSelectionActivity;
import eu.syrelio.features.business.CostCenterSelectionActivityInjector;
import eu.syrelio.features.dialogs.DialogActionExecutor;
import eu.syrelio.features.login.password.set.PasswordCheckTimer;
import eu.syrelio.features.maps.MainMenuPresenter;
import eu.syrelio.features.maps.MapsActivitySubcomponent;
import eu.syrelio.features.maps.SupportCallHandler;
import eu.syrelio.features.maps.order.ProductSelection;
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

  private final AppComponentImpl appComponent;

  private final String userId;

  private final NetworkModule networkModule = new NetworkModule();

  private Provider<SharedPreferences> userPreferencesProvider;

  private Provider<LegacyTokenStorage> legacyTokenStorageProvider;

  private Provider<UserParams> userParamsProvider;

  private Provider<AuthTokenInterceptor> authTokenInterceptorProvider;

  private Provider<OkHttpClient> userOkHttpClientProvider;

  private Provider<UserStorage> userStorageProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<Moshi> userMoshiProvider;

  private Provider<TaxiApi> taxiApiProvider;

  private Provider<CacheFactory> cacheFactoryProvider;

  private Provider<ActiveOrderRepository> activeOrderRepositoryProvider;

  private Provider<PushTokenSender> pushTokenSenderProvider;

  private Provider<PasswordCheckTimer> passwordCheckTimerProvider;

  private Provider<DialogActionExecutor> dialogActionExecutorProvider;

  private Provider<DispatchingInjectorFactory> dispatchingInjectorFactoryProvider;

  private ApplicationComponentImpl(AppComponentImpl appComponent, String userId) {
    this.appComponent = appComponent;
    this.userId = userId;
    initialize();
  }

  /**
   * Builds the binding once, on first use, and hands out that instance afterwards.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  private void initialize() {
    this.userPreferencesProvider = singleton(
        () -> SharedPreferencesFactory.provide(networkModule, appComponent.app(), userId));
    this.legacyTokenStorageProvider = singleton(
        () -> SharedPreferencesTokenStorageFactory.provide(userPreferencesProvider.get()));
    this.userParamsProvider = singleton(
        () -> SessionHeadersFactory.newInstance(userId, appComponent.apiConfigPreferences(),
            legacyTokenStorageProvider.get()));
    this.authTokenInterceptorProvider = singleton(
        () -> AuthTokenInterceptorFactory.newInstance(appComponent.userLocationTracker(), userId,
            userParamsProvider.get(), legacyTokenStorageProvider.get(), appComponent.moshi(),
            appComponent.signedOkHttpClient()));
    this.userOkHttpClientProvider = singleton(
        () -> OkHttpClientFactory.provide(networkModule, appComponent.signedOkHttpClient(),
            appComponent.app(), authTokenInterceptorProvider.get()));
    this.userStorageProvider = singleton(
        () -> UserStorageFactory.newInstance(userPreferencesProvider.get(), appComponent.moshi()));
    this.userMoshiProvider = singleton(
        () -> MoshiFactory.provide(networkModule, appComponent.moshi(),
            AddressAdapterFactory.newInstance(() -> userRepositoryProvider.get())));
    this.taxiApiProvider = singleton(
        () -> ApiClientFactory.provide(networkModule, appComponent.baseUrl(), userOkHttpClientProvider,
            userMoshiProvider.get()));
    this.userRepositoryProvider = singleton(
        () -> AppServiceFactory.provide(appComponent.app(), taxiApiProvider.get(),
            PreferencesFactory.provide(userStorageProvider.get())));
    this.cacheFactoryProvider = singleton(
        () -> AppConfigFactory.provide(networkModule, appComponent.app(), userId, appComponent.moshi()));
    this.activeOrderRepositoryProvider = singleton(
        () -> OrderRepositoryFactory.provide(taxiApiProvider.get(),
            OrderFactory.provide(taxiApiProvider, () -> activeOrderRepositoryProvider.get())));
    this.pushTokenSenderProvider = singleton(() -> new PushTokenSender(
        new eu.syrelio.features.login.signin.PushTokenSender(taxiApiProvider.get()), appComponent.app()));
    this.passwordCheckTimerProvider = singleton(
        () -> new PasswordCheckTimer(userPreferencesProvider.get()));
    this.dialogActionExecutorProvider = singleton(() -> new DialogActionExecutor(
        appComponent.app(), taxiApiProvider.get(), userRepositoryProvider.get()));
    this.dispatchingInjectorFactoryProvider = singleton(() -> {
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();
      injectorFactories.put(SettingsActivity.class, () -> factory((SettingsActivity instance) -> {
        injectBaseActivity(instance);
        SettingsActivityInjector.injectApiService(instance, taxiApiProvider.get());
        SettingsActivityInjector.injectPreferencesService(instance, userRepositoryProvider.get());
        SettingsActivityInjector.injectLoginPasswordService(instance, passwordCheckTimerProvider.get());
        SettingsActivityInjector.injectSettingsService(instance, passwordConfirmation());
      }));
      injectorFactories.put(CostCenterSelectionActivity.class, () -> factory((CostCenterSelectionActivity instance) -> {
        injectBaseActivity(instance);
        CostCenterSelectionActivityInjector.injectTaxiBackendClient(instance, taxiApiProvider.get());
        CostCenterSelectionActivityInjector.injectCostCenterStorage(instance,
            appComponent.database().costCenterDao());
        CostCenterSelectionActivityInjector.injectCostCenterName(instance, userId);
      }));
      injectorFactories.put(HistoryListActivity.class, () -> factory((HistoryListActivity instance) -> {
        injectBaseActivity(instance);
        HistoryListInjector.setPresenter(instance, new AccessVerification(userRepositoryProvider.get(),
            passwordCheckTimerProvider.get(), instance, passwordConfirmation()));
      }));
      injectorFactories.put(BookmarksActivity.class,
          () -> factory((BookmarksActivity instance) -> injectBaseActivity(instance)));
      injectorFactories.put(BookmarksFragment.class, () -> factory((BookmarksFragment instance) -> {
        BookmarksFragmentInjector.injectTaxiBackend(instance, taxiApiProvider.get());
        BookmarksFragmentInjector.injectBookmarksCache(instance,
            (eu.syrelio.common.cache.Cache) StorageFactory.provide(appComponent.database().locationStore()));
        BookmarksFragmentInjector.injectUserManager(instance, userRepositoryProvider.get());
      }));
      return new DispatchingInjectorFactory(injectorFactories, Collections.emptyMap());
    });
  }

  private static <T> AndroidInjector.Factory<?> factory(AndroidInjector<T> injector) {
    AndroidInjector.Factory<T> factory = instance -> injector;
    return factory;
  }

  private void injectBaseActivity(BaseActivity instance) {
    BaseInjector.injectDispatcher(instance, appComponent.dispatchingInjector());
    BaseInjector.injectNavigator(instance, appComponent.viewModelFactory());
  }

  private PasswordConfirmation passwordConfirmation() {
    return new PasswordConfirmation(taxiApiProvider.get(), userRepositoryProvider.get());
  }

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
    return activity -> () -> new MainMenuPresenter(
        new Navigator(activity),
        new SupportCallHandler(activity, appComponent.brandingConfig(), new ProductSelection()),
        appComponent.paymentMethodsCache(),
        taxiApiProvider.get(),
        userRepositoryProvider.get());
  }

  @Override
  public PushTokenSender pushTokenSender() {
    return pushTokenSenderProvider.get();
  }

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

  @Override
  public String userId() {
    return userId;
  }

  public static final class Builder implements ApplicationComponent.Builder {
    private final AppComponentImpl appComponent;

    private String userId;

    public Builder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApplicationComponent.Builder userId(String userId) {
      this.userId = Preconditions.checkNotNull(userId);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(userId, String.class);
      return new ApplicationComponentImpl(appComponent, userId);
    }
  }
}
