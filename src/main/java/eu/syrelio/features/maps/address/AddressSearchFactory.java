/*
 * Supplies an AddressAutocomplete. get() reads a Context, a String, an AddressAutocomplete.Factory
 * and a ReverseGeocoder from their Providers and hands them to provideInstance. provideInstance
 * passes them unchanged to AddressSuggesterProvider.INSTANCE.createSuggester and returns that
 * result only after it has been checked for null.
 */
package eu.syrelio.features.maps.address;

import android.content.Context;

import eu.syrelio.features.places.AddressAutocomplete;
import eu.syrelio.geocoding.ReverseGeocoder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddressSearchFactory implements Factory<AddressAutocomplete> {
	private final Provider<Context> context;
	private final Provider<String> string;
	private final Provider<AddressAutocomplete.Factory> factory;
	private final Provider<ReverseGeocoder> reverseGeocoder;

	public AddressSearchFactory(Provider<Context> context, Provider<String> string, Provider<AddressAutocomplete.Factory> factory, Provider<ReverseGeocoder> reverseGeocoder) {
		this.context = context;
		this.string = string;
		this.factory = factory;
		this.reverseGeocoder = reverseGeocoder;
	}

	@Override
	public AddressAutocomplete get() {
		// All four Providers are read on every call, in the order the constructor takes them,
		// before any work is done with them.
		return provideInstance(this.context.get(), this.string.get(), this.factory.get(), this.reverseGeocoder.get());
	}

	/**
	 * Only stores the four Providers; none of them is read here.
	 */
	public static AddressSearchFactory create(Provider<Context> context, Provider<String> string, Provider<AddressAutocomplete.Factory> factory, Provider<ReverseGeocoder> reverseGeocoder) {
		return new AddressSearchFactory(context, string, factory, reverseGeocoder);
	}

	/**
	 * The String from the String provider is handed to createSuggester as countryCode, so binding
	 * another String changes that argument.
	 */
	public static AddressAutocomplete provideInstance(Context context, String countryCode, AddressAutocomplete.Factory factory, ReverseGeocoder reverseGeocoder) {
		AddressAutocomplete addressSuggester = AddressSuggesterProvider.INSTANCE.createSuggester(context, countryCode, factory, reverseGeocoder);
		// If createSuggester returns null, checkNotNull throws a NullPointerException with this
		// message instead of passing null on to the caller.
		Preconditions.checkNotNull(addressSuggester, "Cannot return null from a non-@Nullable @Provides method");
		return addressSuggester;
	}
}
