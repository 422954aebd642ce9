/*
 * Builds a BookmarkCache around a LocationStore. get asks the stored provider for a store on every
 * call and passes it to provide, which constructs a new cache. No instance is kept in this class
 * between calls.
 */
package eu.syrelio.factory;

import eu.syrelio.storage.cache.LocationStore;

public final class StorageFactory implements dagger.internal.Factory<BookmarkCache> {
  private final javax.inject.Provider<LocationStore> storageProvider;

  public StorageFactory(javax.inject.Provider<LocationStore> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static StorageFactory create(javax.inject.Provider<LocationStore> storageProvider) {
    return new StorageFactory(storageProvider);
  }

  public static BookmarkCache provide(LocationStore storage) {
    return new BookmarkCache(storage);
  }

  @Override
  public BookmarkCache get() {
    return provide(storageProvider.get());
  }
}
