package com.raltaza.Models;

/**
 * An offer of the shop; data is the whole offer as JSON text.
 */
public class ModelOffer {

    /**
     * All fields are final and set once in the constructor; values passed in, null included, are
     * kept as given.
     */
    private final String promo_desc;
    private final String promo_code;
    private final String item_id;
    /**
     * data is the whole offer as unparsed JSON text.
     */
    private final String data;

    public ModelOffer(String promo_desc, String promo_code, String item_id, String data) {
        this.promo_desc = promo_desc;
        this.promo_code = promo_code;
        this.item_id = item_id;
        this.data = data;
    }

    public String getPromo_desc() {
        return promo_desc;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public String getData() {
        return data;
    }
}
