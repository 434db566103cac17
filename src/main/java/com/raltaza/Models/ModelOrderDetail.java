/*
 * Holds one order line as text fields: the item's id, name, model id, image, quantity and price,
 * its ingredient, add-on and variant text, and a return-or-exchange mark. Each field starts as "".
 * It is Serializable, so it can be written into an Intent or Bundle as a Serializable extra.
 */
package com.raltaza.Models;

import java.io.Serializable;

/**
 * A line of an order; isChecked "true" marks it for a return or an exchange.
 */
public class ModelOrderDetail implements Serializable {

    private String id = "";
    private String model_name = "";
    private String item_quantity = "";
    /**
     * Quantity and price are text, so a line total needs both parsed, and the default "" parses as
     * neither.
     */
    private String item_price = "";
    private String modelid = "";
    private String image = "";
    /**
     * The mark is the text "true", not a boolean, and it starts as "", so a new line is unmarked.
     */
    private String isChecked = "";
    private String ingredients = "";
    /**
     * Ingredients and add-ons each have a separate title string. Nothing here checks that a title
     * is set when its list is, or the reverse.
     */
    private String ingredientTitle = "";
    private String addons = "";
    private String addonTitle = "";
    /**
     * The add-on total is set on its own and is not summed from addons here, so it holds whatever
     * the source sent.
     */
    private String totalAddonsPrice = "";
    private String variants = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public void setItem_quantity(String item_quantity) {
        this.item_quantity = item_quantity;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getIngredientTitle() {
        return ingredientTitle;
    }

    public void setIngredientTitle(String ingredientTitle) {
        this.ingredientTitle = ingredientTitle;
    }

    public String getAddons() {
        return addons;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    public String getAddonTitle() {
        return addonTitle;
    }

    public void setAddonTitle(String addonTitle) {
        this.addonTitle = addonTitle;
    }

    public String getTotalAddonsPrice() {
        return totalAddonsPrice;
    }

    public void setTotalAddonsPrice(String totalAddonsPrice) {
        this.totalAddonsPrice = totalAddonsPrice;
    }

    public String getVariants() {
        return variants;
    }

    public void setVariants(String variants) {
        this.variants = variants;
    }
}
