/*
 * Picks a drawable resource to show beside an address autocomplete suggestion. iconFor accepts any
 * prediction text, but only a PredictionItem carries a place type, which mapTypeToIcon folds into
 * one category icon per group of types. Every unknown case is reported as 0 along the way, and
 * iconFor swaps that 0 for the shared default icon kept in the companion object.
 */
package eu.syrelio.features.address.icon

import android.content.Context
import androidx.annotation.DrawableRes
import com.google.android.libraries.places.api.model.Place.Type
import eu.syrelio.features.places.PredictionText
import eu.syrelio.features.places.AddressAutocomplete.PredictionItem
import eu.syrelio.features.address.icon.DrawableRes as IconResources

class AddressIcons(context: Context) {

    @DrawableRes
    fun iconFor(prediction: PredictionText<*>?): Int {
        // A null prediction, a prediction that is not an item, or an unmapped type all reduce to 0
        // here. For example, an item of type ZOO reaches the else branch and ends up as
        // defaultIcon.
        val icon =
            when (prediction) {
                is PredictionItem -> mapTypeToIcon(prediction.placeType)
                else -> null
            } ?: 0

        return if (icon == 0) defaultIcon else icon
    }

    @DrawableRes
    private fun mapTypeToIcon(type: Type?): Int {
        if (type == null) return 0

        return when (type) {
            Type.AIRPORT -> IconResources.icon_address_airport
            Type.BAKERY, Type.BAR, Type.CAFE, Type.CASINO, Type.FOOD, Type.MEAL_TAKEAWAY,
            Type.RESTAURANT -> IconResources.icon_address_catering
            // MEAL_DELIVERY and POST_OFFICE are grouped with the stores here, not with catering or
            // administration.
            Type.BICYCLE_STORE, Type.BOOK_STORE, Type.CLOTHING_STORE, Type.CONVENIENCE_STORE,
            Type.DEPARTMENT_STORE, Type.ELECTRONICS_STORE, Type.FLORIST, Type.FURNITURE_STORE,
            Type.HARDWARE_STORE, Type.HOME_GOODS_STORE, Type.GROCERY_OR_SUPERMARKET,
            Type.JEWELRY_STORE, Type.LIQUOR_STORE, Type.MEAL_DELIVERY, Type.PET_STORE,
            Type.POST_OFFICE, Type.SHOE_STORE, Type.SHOPPING_MALL,
            Type.STORE -> IconResources.icon_address_store
            Type.DENTIST, Type.DOCTOR, Type.HEALTH, Type.HOSPITAL, Type.PHARMACY ->
                IconResources.icon_address_health
            Type.STADIUM -> IconResources.icon_address_stadium
            Type.TRAIN_STATION, Type.SUBWAY_STATION -> IconResources.icon_address_train
            Type.BUS_STATION -> IconResources.icon_address_bus_station
            Type.CITY_HALL, Type.COURTHOUSE, Type.EMBASSY, Type.LOCAL_GOVERNMENT_OFFICE ->
                IconResources.icon_address_administration
            Type.ART_GALLERY, Type.LIBRARY, Type.MOVIE_THEATER, Type.MUSEUM,
            Type.UNIVERSITY -> IconResources.icon_address_culture
            Type.NIGHT_CLUB -> IconResources.icon_address_night_club
            Type.PARK -> IconResources.icon_address_park
            else -> 0
        }
    }

    companion object {

        @DrawableRes
        var defaultIcon: Int = IconResources.icon_address_default
            private set
    }
}
