/*
 * Holds a favourite shop's id, name and background image as three text fields. Each starts as ""
 * and each setter stores its argument unchanged and unchecked, null included.
 */
package com.raltaza.Models;

/**
 * A shop on the customer's favourite list.
 */
public class ModelShopList {

    private String id = "";
    private String shopname = "";
    private String backgroundimage = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public void setBackgroundimage(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }
}
