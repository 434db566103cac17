package com.dalralix.asyntask;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The dalralix screens' name for com.raltaza.asyntask.AsyncPostDataResponseNoProgress. The context
 * must implement com.dalralix.listener.ListenerPostData.
 */
public class AsyncPostDataResponseNoProgress extends com.raltaza.asyntask.AsyncPostDataResponseNoProgress {

    public AsyncPostDataResponseNoProgress(Context context, int method, List<NameValuePair> data, String url) {
        // Passes every argument through unchanged; the request itself is made by the parent class.
        super(context, method, data, url);
    }
}
