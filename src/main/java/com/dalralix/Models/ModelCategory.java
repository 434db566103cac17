package com.dalralix.Models;

import com.raltaza.Models.ModelSubSubCategory;

/**
 * A top-level category; productsubcategory is its children as JSON text.
 */
public class ModelCategory extends ModelSubSubCategory {

    /**
     * Starts empty and stays empty for the landing's offer tile, which never sets it.
     */
    private String productsubcategory = "";

    public String getProductsubcategory() {
        return productsubcategory;
    }

    public void setProductsubcategory(String productsubcategory) {
        this.productsubcategory = productsubcategory;
    }
}
