package com.raltaza.listener;

/**
 * An ad tile of a home section: it stands for a group of products.
 */
public interface OnCollectionClickListener {

    /**
     * AdapterScrollableItem calls this with the ad's productgroupid and adname read from its JSON.
     */
    void onCollectionClickListener(int position, String productgroupid, String adname);
}
