/*
 * Builds a BookmarkLoader from a TaxiApi and a BookmarkCache in the dagger.internal.Factory shape.
 * create and the constructor store two providers. Each get call pulls one instance from each
 * provider and hands both to the static provide, which constructs a new loader. Callers already
 * holding instances can call provide directly and skip the providers.
 */
package eu.syrelio.factory;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class RepositoryFactory implements dagger.internal.Factory<BookmarkLoader> {
  private final javax.inject.Provider<TaxiApi> apiProvider;

  private final javax.inject.Provider<BookmarkCache> dependencyProvider;

  public RepositoryFactory(
      javax.inject.Provider<TaxiApi> apiProvider, javax.inject.Provider<BookmarkCache> dependencyProvider) {
    this.apiProvider = apiProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static RepositoryFactory create(
      javax.inject.Provider<TaxiApi> apiProvider, javax.inject.Provider<BookmarkCache> dependencyProvider) {
    return new RepositoryFactory(apiProvider, dependencyProvider);
  }

  public static BookmarkLoader provide(TaxiApi api, BookmarkCache dependency) {
    return new BookmarkLoader(api, dependency);
  }

  @Override
  public BookmarkLoader get() {
    return provide(apiProvider.get(), dependencyProvider.get());
  }
}
