/*
 * Stores an outlet's name, its chosen mark and a raw data string, all as text starting at "".
 */
package com.raltaza.Models;

/**
 * An outlet of the chosen city; isChecked "1" marks the chosen one.
 */
public class ModelMarket {

    private String market_name = "";
    /**
     * The mark is text, not a boolean, and a new outlet starts at "", which is not the "1" that
     * marks the chosen one.
     */
    private String isChecked = "";
    private String data = "";

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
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
