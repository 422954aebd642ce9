package eu.syrelio.api.headers;

import eu.syrelio.storage.AccountStorage;
import eu.syrelio.storage.LegacyTokenStorage;

/**
 * Builds a new UserParams on every get() from the three providers; nothing is cached here.
 */
public final class SessionHeadersFactory implements h.b.e_2<UserParams> {
  private final k.a.a<String> tokenProvider;

  private final k.a.a<AccountStorage> storageProvider;

  private final k.a.a<LegacyTokenStorage> tokenStorageProvider;

  public SessionHeadersFactory(k.a.a<String> tokenProvider,
      k.a.a<AccountStorage> storageProvider,
      k.a.a<LegacyTokenStorage> tokenStorageProvider) {
    this.tokenProvider = tokenProvider;
    this.storageProvider = storageProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public UserParams get() {
    return newInstance(tokenProvider.get(), storageProvider.get(), tokenStorageProvider.get());
  }

  public static SessionHeadersFactory create(k.a.a<String> tokenProvider,
      k.a.a<AccountStorage> storageProvider, k.a.a<LegacyTokenStorage> tokenStorageProvider) {
    return new SessionHeadersFactory(tokenProvider, storageProvider, tokenStorageProvider);
  }

  /**
   * Order must match the UserParams constructor: token, account storage, token storage.
   */
  public static UserParams newInstance(String token, AccountStorage storage,
      LegacyTokenStorage tokenStorage) {
    return new UserParams(token, storage, tokenStorage);
  }
}
