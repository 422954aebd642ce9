/*
 * Holds one address as a plain bean of thirteen private fields, each with a getter and a setter,
 * plus getPostalCode, which reads the zip field a second time. The class is Serializable, so a
 * whole address can be passed wherever Java serialization is used. Bookmark extends it, adds its
 * own fields, and builds a copy of an existing address field by field.
 */
package eu.syrelio.api.model;

import java.io.Serializable;

/**
 * An address as the bookmark and order history endpoints send it.
 */
public class Address implements Serializable {
    private String streetNumber;
    private String street;
    /**
     * Longitude and latitude are primitive doubles, so an address whose coordinates were never set
     * holds 0.0 rather than null.
     */
    private double longitude;
    private double latitude;
    private String placeId;
    private String source;
    private String zip;
    private String city;
    private String label;
    private String countryCode;
    private String country;
    private String sessionToken;
    /**
     * Bookmark(Address) copies each of these fields through its getter and setter, so a field
     * added here is left out of that copy unless it is added there as well.
     */
    private String poiId;

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getStreet() {
        return street;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getSource() {
        return source;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getLabel() {
        return label;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /** The postal code; the same value as getZip(). */
    public String getPostalCode() {
        // This reads the same zip field, so setZip changes what both getters return; there is no
        // separate postal code to set.
        return zip;
    }

}
