package com.dalralix.listener;

/**
 * The dalralix screens' name for com.raltaza.listener.ListenerPostData, so both packages' post
 * requests report to them.
 */
public interface ListenerPostData extends com.raltaza.listener.ListenerPostData {
}
