/*
 * Holds one shop's id, name, logo and order count, each as text that starts as "" and is stored
 * exactly as given.
 */
package com.raltaza.Models;

/**
 * A shop the customer has orders with.
 */
public class ModelMerchantsOrder {

    private String shop_id = "";
    private String shop_name = "";
    /**
     * The count is a string, not a number: a caller must parse it, and the default "" makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String order_count = "";
    private String shop_logo = "";

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }
}
