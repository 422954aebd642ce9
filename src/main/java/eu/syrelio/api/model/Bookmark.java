package eu.syrelio.api.model;

import java.util.Objects;

/**
 * A saved place of the user: an address with a label, a category and an optional pickup hint.
 */
public class Bookmark extends Address {
    private String id;
    private String categoryId;
    private String pickupHint;
    private String icon;
    private String categoryType;
    private String priority;

    public Bookmark() {
    }

    /** A bookmark for the given address, not yet saved. */
    public Bookmark(Address address) {
        setStreetNumber(address.getStreetNumber());
        setStreet(address.getStreet());
        setLongitude(address.getLongitude());
        setLatitude(address.getLatitude());
        setPlaceId(address.getPlaceId());
        setSource(address.getSource());
        setZip(address.getZip());
        setCity(address.getCity());
        setLabel(address.getLabel());
        setCountryCode(address.getCountryCode());
        setCountry(address.getCountry());
        setSessionToken(address.getSessionToken());
        setPoiId(address.getPoiId());
    }

    /** How high the place ranks among the suggested destinations: "1" highest, then "2". */
    public String priority() {
        return priority;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /** The type of the bookmark's category, as the category carries it. */
    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getPickupHint() {
        return pickupHint;
    }

    public void setPickupHint(String pickupHint) {
        this.pickupHint = pickupHint;
    }

    /** The icon of the bookmark's category. */
    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** The postal code; the same value as getZip(). */
    public String getZipCode() {
        return getZip();
    }

    /** "Street number, zip city", leaving out empty parts. */
    public String getFormattedAddress() {
        StringBuilder line1 = new StringBuilder();
        if (getStreet() != null) line1.append(getStreet());
        if (getStreetNumber() != null && !getStreetNumber().isEmpty()) line1.append(line1.length() > 0 ? " " : "").append(getStreetNumber());
        StringBuilder line2 = new StringBuilder();
        if (getZip() != null) line2.append(getZip());
        if (getCity() != null && !getCity().isEmpty()) line2.append(line2.length() > 0 ? " " : "").append(getCity());
        if (line1.length() > 0 && line2.length() > 0) {
            return line1 + ", " + line2;
        }
        return line1.length() > 0 ? line1.toString() : line2.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Bookmark other = (Bookmark) o;
        return Objects.equals(id, other.id) && Objects.equals(categoryId, other.categoryId)
                && Objects.equals(getLabel(), other.getLabel()) && Objects.equals(pickupHint, other.pickupHint)
                && Objects.equals(getFormattedAddress(), other.getFormattedAddress());
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, categoryId, getLabel(), pickupHint, getFormattedAddress());
    }
}
