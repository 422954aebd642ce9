/*
 * Assigns a fixed case number to 47 Place.Type constants from the Google Places library and stores
 * them in one public array indexed by each constant's ordinal. A switch on the looked-up number
 * can then branch per place type without switching on the enum itself. Listed types get the
 * numbers 1 to 47 in the order of the assignments, and no two types share a number. Every type not
 * listed keeps 0. The array is filled once, when the class is initialized, and nothing here
 * changes it afterwards.
 */
package eu.syrelio.features.address.icon;

import com.google.android.libraries.places.api.model.Place;

public final class PlaceTypeMapping {
  /**
   * The array is sized from Place.Type.values() when the class loads, so every ordinal of the
   * library's enum is a valid index, including constants not listed below. Java zero-fills new int
   * arrays, so 0 is the value for any unlisted type.
   */
  public static final int[] $SwitchMap$com$google$android$libraries$places$api$model$Place$Type = new int[Place.Type.values().length];

  static {
    // The index is the ordinal and the value is the case number. Looking up Place.Type.AIRPORT
    // reads index AIRPORT.ordinal() and gets 1, and CAFE gives 3. Because the index comes from
    // ordinal() at run time, the numbers stay attached to the right types even if the library
    // reorders its constants.
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.AIRPORT.ordinal()] = 1;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.BAR.ordinal()] = 2;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.CAFE.ordinal()] = 3;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.CASINO.ordinal()] = 4;
    // FOOD, MEAL_TAKEAWAY and RESTAURANT take 5 to 7, right after BAR and CAFE. MEAL_DELIVERY is
    // assigned later, at 22, among the stores.
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.FOOD.ordinal()] = 5;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.MEAL_TAKEAWAY.ordinal()] = 6;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.RESTAURANT.ordinal()] = 7;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.BAKERY.ordinal()] = 8;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.BICYCLE_STORE.ordinal()] = 9;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.BOOK_STORE.ordinal()] = 10;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.CLOTHING_STORE.ordinal()] = 11;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.CONVENIENCE_STORE.ordinal()] = 12;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.DEPARTMENT_STORE.ordinal()] = 13;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.ELECTRONICS_STORE.ordinal()] = 14;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.FLORIST.ordinal()] = 15;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.FURNITURE_STORE.ordinal()] = 16;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.HOME_GOODS_STORE.ordinal()] = 17;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.GROCERY_OR_SUPERMARKET.ordinal()] = 18;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.HARDWARE_STORE.ordinal()] = 19;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.JEWELRY_STORE.ordinal()] = 20;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.LIQUOR_STORE.ordinal()] = 21;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.MEAL_DELIVERY.ordinal()] = 22;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.PET_STORE.ordinal()] = 23;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.SHOE_STORE.ordinal()] = 24;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.SHOPPING_MALL.ordinal()] = 25;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.STORE.ordinal()] = 26;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.POST_OFFICE.ordinal()] = 27;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.STADIUM.ordinal()] = 28;
    // DOCTOR, DENTIST, HEALTH, HOSPITAL and PHARMACY get the consecutive numbers 29 to 33, so each
    // one still has its own case even though they sit together.
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.DOCTOR.ordinal()] = 29;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.DENTIST.ordinal()] = 30;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.HEALTH.ordinal()] = 31;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.HOSPITAL.ordinal()] = 32;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.PHARMACY.ordinal()] = 33;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.TRAIN_STATION.ordinal()] = 34;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.SUBWAY_STATION.ordinal()] = 35;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.BUS_STATION.ordinal()] = 36;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.COURTHOUSE.ordinal()] = 37;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.EMBASSY.ordinal()] = 38;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.LOCAL_GOVERNMENT_OFFICE.ordinal()] = 39;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.CITY_HALL.ordinal()] = 40;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.MUSEUM.ordinal()] = 41;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.UNIVERSITY.ordinal()] = 42;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.MOVIE_THEATER.ordinal()] = 43;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.LIBRARY.ordinal()] = 44;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.ART_GALLERY.ordinal()] = 45;
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.NIGHT_CLUB.ordinal()] = 46;
    // PARK closes the block with 47, the highest number. A type added to the enum later reads 0
    // until an assignment for it is written here.
    $SwitchMap$com$google$android$libraries$places$api$model$Place$Type[Place.Type.PARK.ordinal()] = 47;
  }
}
