package eu.syrelio.features.maps.address;

import android.content.Context;

import eu.syrelio.features.places.AddressAutocomplete;
import eu.syrelio.geocoding.ReverseGeocoder;
import h.b.e_2;
import h.b.i_2;
import k.a.a;

/**
 * Each get() asks createSuggester for a fresh AddressAutocomplete and reads all four sources
 * again.
 */
public final class AddressSearchFactory implements e_2<AddressAutocomplete> {
	private final a<Context> context;
	private final a<String> string;
	private final a<AddressAutocomplete.Factory> factory;
	private final a<ReverseGeocoder> reverseGeocoder;

	public AddressSearchFactory(a<Context> context, a<String> string, a<AddressAutocomplete.Factory> factory, a<ReverseGeocoder> reverseGeocoder) {
		this.context = context;
		this.string = string;
		this.factory = factory;
		this.reverseGeocoder = reverseGeocoder;
	}

	@Override
	public AddressAutocomplete get() {
		return provideInstance(this.context.get(), this.string.get(), this.factory.get(), this.reverseGeocoder.get());
	}

	public static AddressSearchFactory create(a<Context> context, a<String> string, a<AddressAutocomplete.Factory> factory, a<ReverseGeocoder> reverseGeocoder) {
		return new AddressSearchFactory(context, string, factory, reverseGeocoder);
	}

	/**
	 * The String from the a<String> source is handed to createSuggester as countryCode, so binding
	 * another String changes that argument.
	 */
	public static AddressAutocomplete provideInstance(Context context, String countryCode, AddressAutocomplete.Factory factory, ReverseGeocoder reverseGeocoder) {
		AddressAutocomplete addressSuggester = AddressSuggesterProvider.INSTANCE.createSuggester(context, countryCode, factory, reverseGeocoder);
		i_2.f(addressSuggester);
		return addressSuggester;
	}
}
