package com.dalralix.listener;

/**
 * The dalralix screens' name for com.raltaza.listener.OnCustomItemClicListener.
 */
public interface OnCustomItemClicListener extends com.raltaza.listener.OnCustomItemClicListener {
}
