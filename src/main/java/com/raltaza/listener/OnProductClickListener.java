package com.raltaza.listener;

/**
 * A product tile of a scrolling home section.
 */
public interface OnProductClickListener {

    /**
     * AdapterScrollableItem calls this with productid and modelid as read from the tile's JSON.
     */
    void onProductClickListener(int position, String productid, String modelid);
}
