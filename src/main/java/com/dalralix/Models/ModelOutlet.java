/*
 * Holds one outlet as eight plain string fields, each starting as the empty string so an unset
 * field reads back as "" rather than null. LocationSelectionActivity's toOutlet fills seven of
 * them from one outletFilterTree entry with getString, and fills data with that whole entry. The
 * fields are independent of one another, so changing one never updates data or any other field.
 */
package com.dalralix.Models;

/**
 * An outlet of the shop, with the keys of the master data's outletFilterTree.
 */
public class ModelOutlet {

    private String shop_name = "";
    private String delivery_available = "";
    private String delivery_range = "";
    private String pickup_available = "";
    private String is_work_timings = "";
    private String open_time = "";
    private String close_time = "";
    /**
     * data keeps the complete outlet object as JSON text, including keys the other fields do not
     * copy. When this outlet is tapped, the outlet picker stores exactly this text as the selected
     * outlet.
     */
    private String data = "";

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getDelivery_available() {
        return delivery_available;
    }

    public void setDelivery_available(String delivery_available) {
        this.delivery_available = delivery_available;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(String delivery_range) {
        this.delivery_range = delivery_range;
    }

    public String getPickup_available() {
        return pickup_available;
    }

    public void setPickup_available(String pickup_available) {
        this.pickup_available = pickup_available;
    }

    public String getIs_work_timings() {
        return is_work_timings;
    }

    public void setIs_work_timings(String is_work_timings) {
        this.is_work_timings = is_work_timings;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
