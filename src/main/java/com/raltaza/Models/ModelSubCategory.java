package com.raltaza.Models;

import java.io.Serializable;

/**
 * A second-level category; productsubsubcategory is its children as JSON text.
 */
public class ModelSubCategory implements Serializable {

    private String id = "";
    private String icon = "";
    private String name = "";
    private String productsubsubcategory = "";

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

    public String getProductsubsubcategory() {
        return productsubsubcategory;
    }

    public void setProductsubsubcategory(String productsubsubcategory) {
        this.productsubsubcategory = productsubsubcategory;
    }
}
