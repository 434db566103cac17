package com.raltaza.listener;

/**
 * The see-all button of a home section.
 */
public interface OnViewAllButtonClickListener {

    /**
     * The arguments are strings as the section supplied them, passed on unchanged.
     */
    void onViewAllButtonClickListener(int position, String collectiondetailid, String type, String categoryName);
}
