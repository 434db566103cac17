/*
 * Holds one order of the customer as a flat set of text fields, from its codes, date and status to
 * its money amounts, plus the raw order JSON. Each field starts as "" and every setter stores its
 * argument unchanged, with no parsing or checks.
 */
package com.raltaza.Models;

/**
 * An order of the customer; data is the whole order as JSON text.
 */
public class ModelMyOrder {

    private String id = "";
    private String order_code = "";
    /**
     * The date is stored as received; no format is parsed or checked here.
     */
    private String order_date = "";
    /**
     * Money values are text, so any arithmetic needs them parsed first, and the default "" does
     * not parse as a number.
     */
    private String order_payable_amount = "";
    private String order_status_msg = "";
    private String orderproducts = "";
    private String discount = "";
    /**
     * Nothing here ties the amounts together. Payable is not computed from the total, discount,
     * localmafiyadiscount, paidfromwallet and shipping_charge, so each must be set on its own from
     * the source.
     */
    private String order_total_amount = "";
    private String localmafiyadiscount = "";
    private String paidfromwallet = "";
    private String shipping_charge = "";
    /**
     * oscancel and osdelivered are kept as raw text; this class gives their values no meaning of
     * its own.
     */
    private String oscancel = "";
    private String osdelivered = "";
    /**
     * Set apart from the fields above, so it can disagree with them if only one side is updated.
     */
    private String data = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_payable_amount() {
        return order_payable_amount;
    }

    public void setOrder_payable_amount(String order_payable_amount) {
        this.order_payable_amount = order_payable_amount;
    }

    public String getOrder_status_msg() {
        return order_status_msg;
    }

    public void setOrder_status_msg(String order_status_msg) {
        this.order_status_msg = order_status_msg;
    }

    public void setOrderproducts(String orderproducts) {
        this.orderproducts = orderproducts;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(String order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public String getLocalmafiyadiscount() {
        return localmafiyadiscount;
    }

    public void setLocalmafiyadiscount(String localmafiyadiscount) {
        this.localmafiyadiscount = localmafiyadiscount;
    }

    public String getPaidfromwallet() {
        return paidfromwallet;
    }

    public void setPaidfromwallet(String paidfromwallet) {
        this.paidfromwallet = paidfromwallet;
    }

    public String getShipping_charge() {
        return shipping_charge;
    }

    public void setShipping_charge(String shipping_charge) {
        this.shipping_charge = shipping_charge;
    }

    public String getOscancel() {
        return oscancel;
    }

    public void setOscancel(String oscancel) {
        this.oscancel = oscancel;
    }

    public String getOsdelivered() {
        return osdelivered;
    }

    public void setOsdelivered(String osdelivered) {
        this.osdelivered = osdelivered;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
