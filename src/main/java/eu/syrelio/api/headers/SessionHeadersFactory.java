/*
 * Dagger factory for UserParams, the header source that AuthTokenInterceptor uses. Each get()
 * pulls the token string, AccountStorage and LegacyTokenStorage from their providers and passes
 * them, in that order, to a new UserParams, so no instance is reused between calls.
 */
package eu.syrelio.api.headers;

import eu.syrelio.storage.AccountStorage;
import eu.syrelio.storage.LegacyTokenStorage;

public final class SessionHeadersFactory implements dagger.internal.Factory<UserParams> {
  private final javax.inject.Provider<String> tokenProvider;

  private final javax.inject.Provider<AccountStorage> storageProvider;

  private final javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider;

  public SessionHeadersFactory(javax.inject.Provider<String> tokenProvider,
      javax.inject.Provider<AccountStorage> storageProvider,
      javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider) {
    this.tokenProvider = tokenProvider;
    this.storageProvider = storageProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public UserParams get() {
    return newInstance(tokenProvider.get(), storageProvider.get(), tokenStorageProvider.get());
  }

  /**
   * Only stores the providers; nothing is read until get() runs.
   */
  public static SessionHeadersFactory create(javax.inject.Provider<String> tokenProvider,
      javax.inject.Provider<AccountStorage> storageProvider, javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider) {
    return new SessionHeadersFactory(tokenProvider, storageProvider, tokenStorageProvider);
  }

  /**
   * Builds UserParams from dependencies that are already at hand, without going through providers.
   */
  public static UserParams newInstance(String token, AccountStorage storage,
      LegacyTokenStorage tokenStorage) {
    return new UserParams(token, storage, tokenStorage);
  }
}
