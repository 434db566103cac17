/*
 * Holds one order notification as text: an image reference, the message, the order's code, the
 * shop name, the time and the payable amount, each starting as "" and stored exactly as set.
 */
package com.raltaza.Models;

/**
 * A notification about one of the customer's orders.
 */
public class ModelNotification {

    private String image = "";
    private String notification_id = "";
    private String text = "";
    private String order_code = "";
    private String shop_name = "";
    /**
     * The time is kept as received text; nothing here parses, formats or orders it.
     */
    private String time = "";
    /**
     * The amount is text too, so showing it needs no parsing, but any sum or comparison does.
     */
    private String order_payable_amount = "";

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_payable_amount() {
        return order_payable_amount;
    }

    public void setOrder_payable_amount(String order_payable_amount) {
        this.order_payable_amount = order_payable_amount;
    }
}
