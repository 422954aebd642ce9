package eu.syrelio.api.adapter

import com.squareup.moshi.ToJson
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.UserScopedAddress
import eu.syrelio.factory.app.UserRepository
import javax.inject.Provider

class AddressAdapter(
    private val userDataRepository: Provider<UserRepository>
) {

    @ToJson
    fun toJson(address: Address): UserScopedAddress {
        // The user is looked up on every write through the Provider, so each address carries
        // whoever is signed in at that moment; with no user, name and phone are null.
        val user = userDataRepository.get().currentUser().value
        return UserScopedAddress(
            address.id(),
            address.name(),
            address.description(),
            address.type(),
            address.city(),
            address.country(),
            address.street(),
            address.houseNumber(),
            address.zipCode(),
            address.district(),
            address.state(),
            address.countryCode(),
            address.placeId(),
            address.source(),
            address.latitude(),
            address.longitude(),
            user?.name(),
            user?.phoneNumber()?.number()
        )
    }

}
