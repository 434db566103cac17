/*
 * Holds another branch's address, phone and map position as four text fields, each starting as ""
 * and stored without checks.
 */
package com.raltaza.Models;

/**
 * Another branch of the shop on the contact page.
 */
public class ModelOtherAddress {

    private String address = "";
    private String phone = "";
    /**
     * Latitude and longitude are text, so a map call needs them parsed as doubles, and the default
     * "" makes Double.parseDouble throw.
     */
    private String latitude = "";
    private String longitude = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
