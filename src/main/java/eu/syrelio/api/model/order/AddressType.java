package eu.syrelio.api.model.order;

import com.squareup.moshi.Json;

/** Which end of the trip an address or station is for; sent by its letter. */
public enum AddressType {
    @Json(name = "A") START,
    @Json(name = "Z") DESTINATION
}
