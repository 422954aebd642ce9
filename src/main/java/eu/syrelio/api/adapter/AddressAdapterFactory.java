package eu.syrelio.api.adapter;

import eu.syrelio.factory.app.UserRepository;

import k.a.a;

/**
 * Creates {@link AddressAdapter} instances.
 */
public final class AddressAdapterFactory implements h.b.e_2<AddressAdapter> {
	private final a<UserRepository> provider;

	public AddressAdapterFactory(a<UserRepository> provider) {
		this.provider = provider;
	}

	public static AddressAdapterFactory create(a<UserRepository> provider) {
		return new AddressAdapterFactory(provider);
	}

	/**
	 * Passes the provider itself, so creating the adapter never resolves a repository.
	 */
	public static AddressAdapter newInstance(a<UserRepository> provider) {
		return new AddressAdapter(provider);
	}

	@Override
	public AddressAdapter get() {
		// Builds a new adapter on every call.
		return newInstance(provider);
	}
}
