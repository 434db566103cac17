package com.raltaza.listener;

/**
 * Receives the outcome of a post request, with the code the caller gave the request.
 */
public interface ListenerPostData {

    /**
     * The requestCode lets one listener tell several requests apart.
     */
    void onPostRequestSucess(int requestCode, String response);

    void onPostRequestFailed(int requestCode, String message);
}
