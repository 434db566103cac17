/*
 * Sends one form-style POST through a Volley multipart request as soon as an instance is built,
 * and reports the outcome to a ListenerPostData taken from the caller. The constructor stores the
 * request pieces and calls getDataFromServer. That method builds the request, fills its text
 * fields from the name/value list, allows a single 60-second attempt and queues it. A reply goes
 * to onPostRequestSucess only if it parses as a JSON object; an error or non-JSON reply reaches
 * onPostRequestFailed with a short message. The int passed as method is never used as the HTTP
 * verb; it is echoed back in both callbacks so a caller can tell its requests apart.
 */
package com.raltaza.asyntask;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.raltaza.listener.ListenerPostData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncPostDataResponseNoProgress {

    Context context;
    ListenerPostData listener;
    List<NameValuePair> requestData;
    int method;
    String url;

    /**
     * The context itself must implement ListenerPostData, or the cast throws ClassCastException;
     * the request is queued before the constructor returns.
     */
    public AsyncPostDataResponseNoProgress(Context context, int method, List<NameValuePair> data, String url) {
        this.context = context;
        this.method = method;
        this.requestData = data;
        this.url = url;
        listener = (ListenerPostData) context;
        getDataFromServer();
    }

    /**
     * The request uses the fragment's host activity as its context, while results go to the
     * fragment, which must implement ListenerPostData.
     */
    public AsyncPostDataResponseNoProgress(Fragment fragment, int method, List<NameValuePair> data, String url) {
        this.context = fragment.getActivity();
        this.method = method;
        this.requestData = data;
        this.url = url;
        listener = (ListenerPostData) fragment;
        getDataFromServer();
    }

    private void getDataFromServer() {
        try {
            // A null list is replaced by an empty one so getParams can loop without a check,
            // giving a request with no form fields.
            if (requestData == null)
                requestData = new ArrayList<>(2);

            Log.e("requestData", url + "***" + requestData.toString());

            // Each call creates a new RequestQueue rather than sharing one between requests; the
            // reply or the error stops it, so its threads end with the request.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            requestQueue.stop();
                            try {
                                // The bytes are decoded with the platform's default charset.
                                String res = new String(response.data);
                                Log.e("Response", "***" + res);
                                // Line breaks are removed before the JSON check, and the listener
                                // receives the stripped text, so a body of "{\n\"a\":1}" arrives
                                // as "{"a":1}".
                                String resultResponse = res.replaceAll("\n", "");
                                // throws if the response is not a JSON object
                                new JSONObject(resultResponse);
                                if (listener != null)
                                    listener.onPostRequestSucess(method, resultResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onPostRequestFailed(method, "Invalid data: " + e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    // This text is kept when nothing below matches, such as a JSON error body with
                    // status 403 or a 500 whose body is not JSON.
                    String errorMessage = "Unknown error";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse == null) {
                        // The exact-class comparison matches only TimeoutError and
                        // NoConnectionError themselves, not subclasses of them.
                        if (error.getClass().equals(TimeoutError.class)) {
                            errorMessage = "Request timeout";
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            errorMessage = "Failed to connect server";
                        }
                    } else {
                        String result = new String(networkResponse.data);
                        try {
                            Log.e("error_string", "****" + result);
                            // Both "status" and "message" must be present; if either is missing,
                            // the JSONException is caught before the status code is checked,
                            // leaving "Unknown error".
                            JSONObject response = new JSONObject(result);
                            String status = response.getString("status");
                            String message = response.getString("message");

                            Log.e("Error Status", status);
                            Log.e("Error Message", message);

                            if (networkResponse.statusCode == 404) {
                                errorMessage = "Resource not found";
                            } else if (networkResponse.statusCode == 401) {
                                // For example, a 401 whose body has message "Token expired" yields
                                // "Token expired Please login again".
                                errorMessage = message + " Please login again";
                            } else if (networkResponse.statusCode == 400) {
                                errorMessage = message + " Check your inputs";
                            } else if (networkResponse.statusCode == 500) {
                                errorMessage = message + " Something is getting wrong";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The error message is logged and handed to the listener's failure callback.
                    Log.i("Error", errorMessage);
                    error.printStackTrace();
                    listener.onPostRequestFailed(method, errorMessage);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    // Each value is trimmed; a name repeated in the list keeps only its last
                    // value, because the map replaces earlier entries.
                    for (int i = 0; i < requestData.size(); i++) {
                        NameValuePair nameValuePair = requestData.get(i);
                        params.put(nameValuePair.getName(), nameValuePair.getValue().toString().trim());
                    }
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    // No file parts are attached, so the body holds only the text fields from
                    // getParams.
                    Map<String, DataPart> params = new HashMap<>();
                    return params;
                }
            };

            // A 60 000 ms timeout with zero retries means exactly one attempt; a server slower
            // than that produces a TimeoutError and "Request timeout".
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            multipartRequest.setShouldCache(false);
            requestQueue.add(multipartRequest);

        } catch (Exception e) {
            // A failure while building or queueing the request is only printed; neither listener
            // callback runs in that case.
            e.printStackTrace();
        }

    }
}
