package com.raltaza.listener;

/**
 * The filter and sort sheets hand their outcome to the product list: "1" apply the filters,
 * "0" reset them, "" the sort order changed.
 */
public interface OnDataPassListener {

    /**
     * The value is compared as a string, so "" is a value of its own here.
     */
    void onApplyPassListener(String setData);
}
