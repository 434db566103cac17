package com.raltaza.Models;

/**
 * A city that has outlets; isChecked "1" marks the chosen one.
 */
public class ModelCity {

    private String city_name = "";
    /**
     * CitySelectionActivity sets "1" or "0" for every city each time showCity runs.
     */
    private String isChecked = "";

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
