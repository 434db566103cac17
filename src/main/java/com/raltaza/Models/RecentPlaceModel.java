/*
 * Holds a used address and its coordinates. All three are set once in the constructor and are
 * final, so an instance cannot change after creation; the coordinates stay text.
 */
package com.raltaza.Models;

/**
 * A pickup address the customer used before.
 */
public class RecentPlaceModel {

    private final String address;
    private final String latitude;
    private final String longitude;

    public RecentPlaceModel(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
