/*
 * Holds one image reference; being Serializable, an instance can go into an Intent or Bundle as a
 * Serializable extra.
 */
package com.raltaza.Models;

import java.io.Serializable;

/**
 * One image of a product.
 */
public class ModelGallery implements Serializable {

    private String image = "";

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
