package com.raltaza.listener;

/**
 * A tap on a list row: its position and a code telling which view or action it was.
 */
public interface OnCustomItemClicListener {

    /**
     * Every adapter in this package that reports taps sends type 1.
     */
    void onItemClickListener(int position, int type);
}
