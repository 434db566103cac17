/*
 * Holds one shop's id, name, logo and cart item count, each as text that starts as "" and is
 * stored exactly as given.
 */
package com.raltaza.Models;

/**
 * A shop with items in the customer's cart.
 */
public class ModelMerchantsCart {

    private String shop_id = "";
    private String shop_name = "";
    /**
     * The count is a string, not a number: a caller must parse it, and the default "" makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String cartcount = "";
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

    public String getCartcount() {
        return cartcount;
    }

    public void setCartcount(String cartcount) {
        this.cartcount = cartcount;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }
}
