package com.raltaza.Models;

/**
 * A second-level category; productsubsubcategory is its children as JSON text.
 */
public class ModelSubCategory extends ModelSubSubCategory {

    /**
     * Kept as unparsed JSON text; id, icon and name come from the superclass.
     */
    private String productsubsubcategory = "";

    public String getProductsubsubcategory() {
        return productsubsubcategory;
    }

    public void setProductsubsubcategory(String productsubsubcategory) {
        this.productsubsubcategory = productsubsubcategory;
    }
}
