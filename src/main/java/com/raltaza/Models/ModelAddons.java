/*
 * Holds one add-on as five independent string fields, each starting as the empty string, so a
 * getter returns null only after a caller sets null. Price and the default flag stay as text, and
 * callers convert them.
 */
package com.raltaza.Models;

/**
 * An add-on of a product; isDefault "0" means not added.
 */
public class ModelAddons {

    private String id = "";
    private String name = "";
    private String price = "";
    private String image = "";
    /**
     * This is a text flag compared as a string, not a boolean.
     */
    private String isDefault = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
