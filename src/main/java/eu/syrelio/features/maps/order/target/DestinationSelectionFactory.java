/*
 * Dagger factory for BookmarkTargetViewModel. It holds five providers and, on each get(), resolves
 * all of them and builds a new view model from a Context, a UserSessionManager, a LocationStore, a
 * BookmarkLoader and a UserLocationTracker.
 */
package eu.syrelio.features.maps.order.target;

import android.content.Context;

import dagger.internal.Factory;
import eu.syrelio.factory.BookmarkLoader;
import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.injection2.UserSessionManager;
import eu.syrelio.storage.cache.LocationStore;
import javax.inject.Provider;

public final class DestinationSelectionFactory implements Factory<BookmarkTargetViewModel> {
   private final Provider<Context> contextProvider;
   private final Provider<UserSessionManager> locationServiceProvider;
   private final Provider<BookmarkLoader> orderRepositoryProvider;
   private final Provider<UserLocationTracker> navigatorProvider;
   private final Provider<LocationStore> storageProvider;

   /**
    * Parameter order is context, locationService, storage, orderRepository, navigator, which
    * differs from the field order above. Because all five types differ, a swapped argument in
    * create or newInstance fails to compile rather than wiring the wrong object.
    */
   public DestinationSelectionFactory(Provider<Context> contextProvider, Provider<UserSessionManager> locationServiceProvider, Provider<LocationStore> storageProvider, Provider<BookmarkLoader> orderRepositoryProvider, Provider<UserLocationTracker> navigatorProvider) {
      this.contextProvider = contextProvider;
      this.locationServiceProvider = locationServiceProvider;
      this.storageProvider = storageProvider;
      this.orderRepositoryProvider = orderRepositoryProvider;
      this.navigatorProvider = navigatorProvider;
   }

   public static DestinationSelectionFactory create(Provider<Context> contextProvider, Provider<UserSessionManager> locationServiceProvider, Provider<LocationStore> storageProvider, Provider<BookmarkLoader> orderRepositoryProvider, Provider<UserLocationTracker> navigatorProvider) {
      return new DestinationSelectionFactory(contextProvider, locationServiceProvider, storageProvider, orderRepositoryProvider, navigatorProvider);
   }

   /**
    * The static form lets callers build the view model from values they already have, without
    * providers.
    */
   public static BookmarkTargetViewModel newInstance(Context context, UserSessionManager locationService, LocationStore storage, BookmarkLoader orderRepository, UserLocationTracker navigator) {
      return new BookmarkTargetViewModel(context, locationService, storage, orderRepository, navigator);
   }

   @Override
   public BookmarkTargetViewModel get() {
      // Each provider is asked once per call, in newInstance's parameter order, so a scoped
      // provider repeats its instance while an unscoped one yields fresh ones.
      return newInstance(this.contextProvider.get(), this.locationServiceProvider.get(), this.storageProvider.get(), this.orderRepositoryProvider.get(), this.navigatorProvider.get());
   }
}
