package com.raltaza.Models;

/**
 * A feature line of a product.
 */
public class ModelFeatures {

    /**
     * Starts empty, so an unset feature shows blank rather than null.
     */
    private String feature_title = "";

    public String getFeature_title() {
        return feature_title;
    }

    public void setFeature_title(String feature_title) {
        this.feature_title = feature_title;
    }
}
