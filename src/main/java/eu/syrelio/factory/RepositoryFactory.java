package eu.syrelio.factory;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class RepositoryFactory implements h.b.e_2<BookmarkLoader> {
  private final k.a.a<TaxiApi> apiProvider;

  private final k.a.a<BookmarkCache> dependencyProvider;

  public RepositoryFactory(
      k.a.a<TaxiApi> apiProvider, k.a.a<BookmarkCache> dependencyProvider) {
    this.apiProvider = apiProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static RepositoryFactory create(
      k.a.a<TaxiApi> apiProvider, k.a.a<BookmarkCache> dependencyProvider) {
    return new RepositoryFactory(apiProvider, dependencyProvider);
  }

  public static BookmarkLoader provide(TaxiApi api, BookmarkCache dependency) {
    return new BookmarkLoader(api, dependency);
  }

  @Override
  public BookmarkLoader get() {
    // Reads the api provider first and then the cache provider on every call. Each call returns a
    // new BookmarkLoader.
    return provide(apiProvider.get(), dependencyProvider.get());
  }
}
