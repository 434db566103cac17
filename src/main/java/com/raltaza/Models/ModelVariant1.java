/*
 * Holds one product variant: its model id, image and variant value as text, and a selection mark,
 * all starting as "".
 */
package com.raltaza.Models;

/**
 * A variant (model) of a product; isSelected "true" marks the one shown.
 */
public class ModelVariant1 {

    private String model_id = "";
    private String image = "";
    private String variant_value = "";
    /**
     * The mark is the text "true", not a boolean; a new variant starts at "" and so is not the one
     * shown.
     */
    private String isSelected = "";

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVariant_value() {
        return variant_value;
    }

    public void setVariant_value(String variant_value) {
        this.variant_value = variant_value;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
