package com.raltaza.listener;

/**
 * A product tile of a home section, with the model (variant) it shows.
 */
public interface OnProductClickListenerWithVariant {

    /**
     * The arguments match those of OnProductClickListener, and modelid names the variant shown.
     */
    void onProductClickListenerWithVariant(int position, String productid, String modelid);
}
