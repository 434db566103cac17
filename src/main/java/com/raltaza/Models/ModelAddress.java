/*
 * Holds one saved address as ten independent string fields, each starting as the empty string so
 * an unset field reads back as "" rather than null. Nothing links the fields: setting data, for
 * example, does not change address1 or city. Because isChecked is plain text set per object,
 * keeping only one address chosen in a list is up to whoever sets the flags.
 */
package com.raltaza.Models;

/**
 * A saved delivery address of the customer; isChecked "1" marks the chosen one.
 */
public class ModelAddress {

    private String id = "";
    private String address1 = "";
    private String address2 = "";
    private String city = "";
    private String state = "";
    private String zipcode = "";
    /**
     * Coordinates are stored as text, so callers parse them before doing any arithmetic.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * The flag is text compared as a string, and setting it here does not clear it on other
     * addresses.
     */
    private String isChecked = "";
    /**
     * A separate slot that is independent of the fields above, so updating it does not refresh
     * them.
     */
    private String data = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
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

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
