/*
 * Dagger factory for AddressAdapter: each get() call creates a new adapter and passes it the
 * UserRepository provider itself, so no repository is resolved when the adapter is built.
 */
package eu.syrelio.api.adapter;

import eu.syrelio.factory.app.UserRepository;

import javax.inject.Provider;

/**
 * Creates {@link AddressAdapter} instances.
 */
public final class AddressAdapterFactory implements dagger.internal.Factory<AddressAdapter> {
	private final Provider<UserRepository> provider;

	public AddressAdapterFactory(Provider<UserRepository> provider) {
		this.provider = provider;
	}

	public static AddressAdapterFactory create(Provider<UserRepository> provider) {
		return new AddressAdapterFactory(provider);
	}

	public static AddressAdapter newInstance(Provider<UserRepository> provider) {
		return new AddressAdapter(provider);
	}

	@Override
	public AddressAdapter get() {
		return newInstance(provider);
	}
}
