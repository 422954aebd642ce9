/*
 * Dagger factory for AddressAutocomplete.Factory. One shared instance of this factory is created
 * lazily through a holder class, and every get() returns a newly constructed
 * AddressAutocomplete.Factory.
 */
package eu.syrelio.features.places;

public final class TextSpanFactory
        implements dagger.internal.Factory<AddressAutocomplete.Factory> {

    /**
     * The holder class is initialized only on the first getInstance call, and that is when
     * INSTANCE is created.
     */
    private static final class InstanceHolder {
        private static final TextSpanFactory INSTANCE =
                new TextSpanFactory();
    }

    public static TextSpanFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static AddressAutocomplete.Factory createInstance() {
        return new AddressAutocomplete.Factory();
    }

    @Override
    public AddressAutocomplete.Factory get() {
        return createInstance();
    }
}
