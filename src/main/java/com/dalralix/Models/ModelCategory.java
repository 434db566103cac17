package com.dalralix.Models;

/**
 * A top-level category; productsubcategory is its children as JSON text.
 */
public class ModelCategory {

    private String id = "";
    private String icon = "";
    private String name = "";
    private String productsubcategory = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductsubcategory() {
        return productsubcategory;
    }

    public void setProductsubcategory(String productsubcategory) {
        this.productsubcategory = productsubcategory;
    }
}
