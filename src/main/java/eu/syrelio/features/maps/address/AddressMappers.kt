/*
 * Converts addresses between the order-model Address, the Java API Address and stored recent
 * locations by copying fields one to one. Both order-model constructors take positional arguments,
 * so the argument order must stay as it is, and city fills two adjacent slots.
 */
package eu.syrelio.features.maps.address

import eu.syrelio.api.model.order.Address
import eu.syrelio.storage.entity.RecentLocation

/**
 * Builds the order-model Address from a stored recent location, passing null wherever the entity
 * has no matching field.
 */
fun RecentLocation.asAddress(): Address {
    return Address(
        streetNumber,
        city,
        city,
        zip,
        country,
        countryCode,
        street,
        null,
        null,
        null,
        null,
        label,
        null,
        latitude,
        longitude,
        poiName
    )
}

fun Address.toJavaAddress(): eu.syrelio.api.model.Address {
    val address = eu.syrelio.api.model.Address()
    address.streetNumber = streetNumber
    address.street = street
    address.longitude = longitude
    address.latitude = latitude
    address.placeId = placeId
    address.source = source
    address.zip = zip
    address.city = city
    address.label = label
    address.countryCode = countryCode
    address.country = country
    address.sessionToken = sessionToken
    address.poiId = poiId
    return address
}

/**
 * Unlike asAddress, this keeps placeId, source and sessionToken, and it passes an empty string
 * where asAddress passes null.
 */
fun eu.syrelio.api.model.Address.toOrderAddressFromJava(): Address {
    return Address(
        streetNumber,
        city,
        city,
        zip,
        country,
        countryCode,
        street,
        placeId,
        source,
        null,
        "",
        label,
        sessionToken,
        latitude,
        longitude,
        poiId
    )
}
